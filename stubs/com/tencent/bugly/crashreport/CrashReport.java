// Stand-in for the Tencent Bugly crash report API (com.tencent.bugly.crashreport.CrashReport): caught
// exceptions are written to the Android log instead of being uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() { return userId; }

    public static void postCatchedException(Throwable throwable) {
        // The real Bugly SDK sends the throwable to its server as a caught-exception report. This
        // stub only logs it, and whatever id setUserId last stored is just text in the log
        // message, so a null id prints as "null".
        Log.e(TAG, "caught exception (user " + userId + ")", throwable);
    }

    public static class UserStrategy {
        private String deviceID;
        private String appChannel;
        private String appVersion;
        private boolean uploadProcess = true;
        private boolean enableANRCrashMonitor = true;
        private boolean enableCatchAnrTrace = true;
        private boolean enableNativeCrashMonitor = true;

        public UserStrategy(Context context) { }

        public String getDeviceID() { return deviceID; }
        public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
        public String getAppChannel() { return appChannel; }
        public void setAppChannel(String appChannel) { this.appChannel = appChannel; }
        public String getAppVersion() { return appVersion; }
        public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
        public boolean isUploadProcess() { return uploadProcess; }
        public void setUploadProcess(boolean uploadProcess) { this.uploadProcess = uploadProcess; }
        public boolean isEnableANRCrashMonitor() { return enableANRCrashMonitor; }
        public void setEnableANRCrashMonitor(boolean enable) { this.enableANRCrashMonitor = enable; }
        public boolean isEnableCatchAnrTrace() { return enableCatchAnrTrace; }
        public void setEnableCatchAnrTrace(boolean enable) { this.enableCatchAnrTrace = enable; }
        public boolean isEnableNativeCrashMonitor() { return enableNativeCrashMonitor; }
        public void setEnableNativeCrashMonitor(boolean enable) { this.enableNativeCrashMonitor = enable; }
    }
}
