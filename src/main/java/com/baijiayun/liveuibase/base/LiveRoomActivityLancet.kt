/*
 * Lancet proxy hook: calls to ActivityManager.getAppTasks are routed to the static method here,
 * which returns a new ArrayList each time and never calls the manager.
 */
package com.baijiayun.liveuibase.base

import android.app.ActivityManager
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

class LiveRoomActivityLancet private constructor() {
    companion object {
        // Replaces ActivityManager.getAppTasks() with an empty task list
        @JvmStatic
        @Proxy("getAppTasks")
        @TargetClass("android.app.ActivityManager")
        fun getAppTasks(manager: ActivityManager): List<ActivityManager.AppTask> = ArrayList()
    }
}
