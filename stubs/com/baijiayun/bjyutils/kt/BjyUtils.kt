// Stand-in for the BaijiaYun Kotlin utilities: dp conversion, foreground check, view detaching, status bar.
package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

val Number.dp: Int get() = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Int.getDp(): Int = (this as Number).dp

val Int.getDp: Int get() = (this as Number).dp

fun isAppForeground(context: Context): Boolean {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return am.runningAppProcesses?.any {
        it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    } ?: false
}

fun removeViewFromParent(view: View?) {
    (view?.parent as? ViewGroup)?.removeView(view)
}

fun immersiveStatusBar(window: android.view.Window?) { }

// Java-style access (UtilsKt.removeViewFromParent(view)) that the playback screen uses.
object UtilsKt {
    @JvmStatic
    fun getDp(value: Int): Int = (value as Number).dp

    @JvmStatic
    fun removeViewFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
