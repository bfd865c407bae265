/*
 * Process and task utilities built on ActivityManager and the process name. The current process
 * name is read once through getProcessName and cached in sCurProcessName. isMainProcess compares
 * that name with the package name. stopServiceAndProcess chains the other calls: it stops matching
 * services, finishes this app's tasks with finishAndRemoveTask, and then kills the calling
 * process.
 */
package com.talreto.common.android.lib.util

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object UtilProcess {
    /**
     * Cache for the current process name. It is read again while null or empty, so a failed read
     * is retried on the next call.
     */
    private var sCurProcessName: String? = null

    /**
     * get current process name
     */
    private fun getCurProcessName(): String? {
        if (sCurProcessName.isNullOrEmpty()) {
            sCurProcessName = getProcessName(Process.myPid())
        }
        return sCurProcessName
    }


    /**
     * 结束当前应用的全部任务
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun finishAndRemoveTask(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // appTasks lists this app's tasks. A null list ends the method with nothing finished.
        val taskList = am.appTasks ?: return
        for (task in taskList) {
            // Each task is finished in its own try. An IllegalArgumentException from one task is
            // printed and the loop goes on to the rest.
            try {
                task.finishAndRemoveTask()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * get process name by pid
     */
    fun getProcessName(pid: Int): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the name comes from Application.getProcessName(), which reports
            // the calling process, so pid is not used on this path.
            return Application.getProcessName()
        }
        var reader: BufferedReader? = null
        try {
            // Before API 28 the name is read from /proc/<pid>/cmdline, whose first entry is the
            // process name followed by NUL bytes.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // trim drops leading and trailing characters up to and including space, which
                // strips the NUL padding, e.g. "com.example.app:push" followed by NULs becomes
                // "com.example.app:push".
                processName = processName?.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            // Any failure, such as a missing /proc entry, is printed and ends in returning null
            // after the reader is closed.
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return null
    }


    /**
     * 是否主进程
     */
    fun isMainProcess(context: Context): Boolean? {
        // Returns null when the name cannot be read, otherwise true only for an exact match. For
        // example, "com.example.app:push" against "com.example.app" is false.
        getCurProcessName()?.also {
            return it == context.packageName
        }
        return null
    }

    /**
     * 停止指定app的全部service
     * @param context 上下文
     * @param appId 进程名中包含的应用标识
     */
    fun stopServiceAndProcess(context: Context, appId: String) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every running service the system reports.
        val runningServices = am.getRunningServices(Int.MAX_VALUE)
        val serviceList = ArrayList<ActivityManager.RunningServiceInfo>()
        for (service in runningServices) {
            // Matching is by substring of the process name, so an appId of "push" matches any
            // process whose name contains it.
            if (service.process.contains(appId)) {
                serviceList.add(service)
            }
        }
        for (service in serviceList) {
            val intent = Intent().setComponent(service.service)
            context.stopService(intent)
        }
        finishAndRemoveTask(context)
        // Killing the calling process comes last, after the services are stopped and the tasks
        // removed.
        Process.killProcess(Process.myPid())
    }
}
