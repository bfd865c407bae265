/*
 * Lancet proxy methods that replace calls to the named methods of the target classes, so the
 * process, task, package and telephony queries below return fixed values instead of reaching the
 * system. The process-name proxy works the name out from the current pid through UtilProcess.
 * Every other proxy ignores its arguments and returns an empty list, an empty string or -1. The
 * methods share no state and need no call order.
 */
package com.galtefen.android.xike.tool.hock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.annotation.Keep;

import com.talreto.common.android.lib.util.UtilProcess;

import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet 代理方法，替换目标类中的同名调用
 */
@Keep
public class MethodProxyInst {

    private static final String TAG = "MethodProxyInst";

    /**
     * 通过当前 pid 获取进程名
     */
    @Proxy("getProcessNameInternal")
    @TargetClass("com.ximalaya.ting.android.xmloader.XMUtil")
    public static String getProcessNameInternal(Context context) {
        // The Context argument is not used; the name comes only from the current process id, so
        // the result is always the name of the process this code runs in.
        return UtilProcess.INSTANCE.getProcessName(android.os.Process.myPid());
    }

    @Proxy("getAppTasks")
    @TargetClass("android.app.ActivityManager")
    public List<ActivityManager.AppTask> getAppTasks() {
        // A new empty ArrayList on each call, so callers see no tasks and can still iterate or add
        // to the list without an exception.
        return new ArrayList<>();
    }

    @Proxy("getInstalledApplications")
    @TargetClass("android.content.pm.PackageManager")
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        // The flags are ignored, so any flag combination yields an empty list, as if nothing were
        // installed.
        return new ArrayList<>();
    }

    @Proxy("getInstalledApplicationsAsUser")
    @TargetClass("android.content.pm.PackageManager")
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId) {
        // Both flags and userId are ignored; the result is empty for every user.
        return new ArrayList<>();
    }

    @Proxy("getInstalledPackages")
    @TargetClass("android.content.pm.PackageManager")
    public List<PackageInfo> getInstalledPackages(int flags) {
        return new ArrayList<>();
    }

    @Proxy("getInstalledPackagesAsUser")
    @TargetClass("android.content.pm.PackageManager")
    public List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        // The same empty result as the single-user variant, whatever the user id.
        return new ArrayList<>();
    }

    @Proxy("getDataNetworkType")
    @TargetClass("android.telephony.TelephonyManager")
    public int getDataNetworkType() {
        // A fixed -1 is returned whatever the actual network state.
        return -1;
    }

    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    public String getImei() {
        // An empty string rather than null, so string methods called on the result do not throw a
        // NullPointerException.
        return "";
    }

    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    public String getImei(int slotIndex) {
        // slotIndex is ignored, so every slot gives the same empty string.
        return "";
    }

    @Proxy("getMeid")
    @TargetClass("android.telephony.TelephonyManager")
    public String getMeid() {
        return "";
    }

    @Proxy("getSimSerialNumber")
    @TargetClass("android.telephony.TelephonyManager")
    public String getSimSerialNumber() {
        return "";
    }
}
