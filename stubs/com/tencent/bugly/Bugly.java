// Stand-in for the Tencent Bugly crash-report SDK entry (com.tencent.bugly.Bugly): nothing is uploaded;
// it keeps what it was given so the app's set-up can be checked.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    private static String appId;
    private static boolean debug;
    private static boolean developmentDevice;
    private static CrashReport.UserStrategy strategy;

    public static synchronized void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
        Bugly.strategy = strategy;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static String getAppId() { return appId; }

    public static boolean isDebug() { return debug; }

    public static boolean isDevelopmentDevice() { return developmentDevice; }

    public static CrashReport.UserStrategy getStrategy() { return strategy; }
}
