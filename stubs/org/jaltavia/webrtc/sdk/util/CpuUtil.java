// Stand-in for the RTC engine's CPU and memory probes: the memory share from ActivityManager, CPU unknown (0).
package org.jaltavia.webrtc.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

public class CpuUtil {
    public static int getAppCpuUsage() { return 0; }

    public static int getSystemCpuUsage() { return 0; }

    public static int getMemUsage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) return 0;
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
