/*
 * Plain record of one playback failure: the URL and play type, network conditions, the exception's
 * message, cause and trace with its root counterparts, the network request outcome, and free-form
 * props.
 */
package com.ximalaya.ting.android.statistic.audio.error;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class PlayErrorModel {
    public String playUrl;
    public int playType;
    //标识来源
    public int from;

    public String netType;
    public float netSpeed;
    public int bitrate;

    public String message;
    public String cause;
    public String trace;

    public String rootCause;
    public String rootMessage;
    public String rootTrace;

    public boolean playSuccess;

    public String netRequestException;
    public int netErrorCode;
    public String useDnsCache;
    public String useTicket;

    public int systemError;

    public int requestType;


    public Map<String, String> props;
}
