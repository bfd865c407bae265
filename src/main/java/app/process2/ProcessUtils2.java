/*
 * Works out the name of the running process and whether it is the app's main process.
 * getProcessName tries the public API on API 28+, then reflection on ActivityThread, then a scan
 * of running processes by pid. isMainProcess compares that name with the app's process name and
 * returns null when either is unknown.
 */
package app.process2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ProcessUtils2 {

    /**
     * Returns the name of the current process.
     * @param context Context
     * @return the process name, or null
     */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        int currentSdk = Build.VERSION.SDK_INT;
        // From API 28 (P), Application.getProcessName is public, so no reflection is needed.
        if (currentSdk >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, ProcessUtils2.class.getClassLoader());
            Object object;
            // From API 18, ActivityThread has a static currentProcessName; older versions need the
            // current ActivityThread instance and its getProcessName.
            if (currentSdk >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                object = method.invoke(null);
            } else {
                Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Method getProcessName = activityThreadClass.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                object = getProcessName.invoke(currentActivityThread.invoke(null));
            }
            // A null or non-String result falls through to the pid scan.
            if (object instanceof String) {
                return (String) object;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Last fallback: find this pid among the running app processes.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
            if (appProcesses != null && !appProcesses.isEmpty()) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        // null when every lookup fails.
        return null;
    }

    /**
     * Checks whether the current process is the main process.
     * @param context Context
     * @return true: main process, false: other process, null: unknown
     */
    public static Boolean isMainProcess(Context context) {
        // Returns a Boolean so that null can mean "unknown" besides true and false.
        if (context == null) {
            return null;
        }

        String packageName;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            // applicationInfo.processName is the package name unless the manifest sets
            // android:process.
            packageName = applicationInfo.processName;
        } else {
            packageName = null;
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        String processName = getProcessName(context);

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(processName)) {
            return null;
        }

        // True only when the two names match exactly.
        return packageName.equals(processName);
    }
}
