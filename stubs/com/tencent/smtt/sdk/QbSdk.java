// Stand-in for the Tencent X5 web core SDK set-up (com.tencent.smtt.sdk.QbSdk): there is no X5 core
// here, so the system WebView is used; the privacy switches and settings are kept, and the pre-init
// callback reports the core finished and the X5 view not available (false).
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static boolean canGetAndroidId = true;
    private static boolean canGetDeviceId = true;
    private static boolean canGetSubscriberId = true;
    private static boolean downloadWithoutWifi;
    private static final Map<String, Object> tbsSettings = new HashMap<>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void canGetAndroidId(boolean can) { canGetAndroidId = can; }

    public static void canGetDeviceId(boolean can) { canGetDeviceId = can; }

    public static void canGetSubscriberId(boolean can) { canGetSubscriberId = can; }

    public static void setDownloadWithoutWifi(boolean allow) { downloadWithoutWifi = allow; }

    public static void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) tbsSettings.putAll(settings);
    }

    /**
     * The callbacks run at once on the caller's thread, before this returns; the X5 SDK reports
     * them later, once its core has loaded.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isTbsCoreInited() { return false; }
}
