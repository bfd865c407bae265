// Stand-in for the maker's xmutil process helper (com.ximalaya.ting.android.xmutil.ProcessUtil).
package com.ximalaya.ting.android.xmutil;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class ProcessUtil {
    public static String getProcessName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) return name;
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) return info.processName;
                }
            }
            return context.getPackageName();
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) return true;
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }
}
