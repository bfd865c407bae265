/*
 * Public fields with no logic; any not set stay null, or 0 for sendTime.
 */
package com.ximalaya.ting.android.xmpushservice.model;

/** The JSON content of a push message. */
public class XmPushModel {
    public String msgId;
    public String recSrc;
    public String recTrack;
    public String url;
    public long sendTime;
}
