/*
 * Lag record for live playback, shaped like the track lag model but with cache time, cache length
 * and network speed arrays and no track id.
 */
package com.ximalaya.ting.android.statistic.audio.lag;

import androidx.annotation.Keep;

@Keep
public class XmLiveLagModel {

    public int lagCount;
    public int playType;
    public String playUrl;
    public long[] cacheTime;
    public long[] jankTime;
    public int[] netSpeed;
    public long[] jankPostion;
    public long startTime;
    public long playTime;
    public int bitrate;
    public long[] cacheLength;
    public int rebufPlanIndex = 0;
    public long totalJankDuration = 0;
    public String cdnIP;

}
