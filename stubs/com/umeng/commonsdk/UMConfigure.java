// Stand-in for the Umeng common SDK set-up (com.umeng.commonsdk.UMConfigure): keeps the configuration;
// nothing is sent. The OAID callback answers with the device's OAID as far as it is known here (none).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;
    private static boolean preInited;
    private static boolean inited;
    private static String appKey;
    private static String channel;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    /**
     * The flag is only stored here; in Umeng it turns on the SDK's log output.
     */
    public static void setLogEnabled(boolean enabled) { logEnabled = enabled; }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        inited = true;
    }

    /** No OAID provider runs here, so the listener gets null. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) listener.onGetOaid(null);
    }

    public static boolean isInit() { return inited; }

    public static boolean isPreInit() { return preInited; }

    public static String getChannel() { return channel; }
}
