package com.ximalaya.ting.android.opensdk.player.appnotification;

/** Builds the player's notification; it keeps the APK channel that picks the notification style. */
public class XmNotificationCreater {
    /** The app's distribution channel ("oppo", "vivo", ...); null until the host sets it. */
    public static String mApkChannel;
}
