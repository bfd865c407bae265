/*
 * Activity extensions that change the window: a transparent status bar with content drawn beneath
 * it, screen brightness and window alpha, plus a check of whether the app is in the foreground.
 */
@file:JvmName("UtilActivityKt")

package com.talreto.common.android.lib.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner


/**
 * Overwrites systemUiVisibility rather than adding to it. On API 23+ the light flag gives dark
 * status bar icons, and on API 26+ the light navigation bar flag is added whatever
 * isLightStatusBar is.
 */
fun Activity.transparentStatusBar(isLightStatusBar: Boolean = true) {
    val window: Window = window
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // and set our own
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    if (Build.VERSION.SDK_INT >= 23) {
        if (isLightStatusBar) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= 26) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    } else {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    window.statusBarColor = Color.TRANSPARENT
}

fun Activity.getWindowBrightness(): Float {
    return window.attributes.screenBrightness
}

fun Activity.setWindowBrightness(value: Float) {
    val wl = window.attributes
    // Any value outside 0..1, such as 1.5, becomes -1, which lets the system brightness setting
    // apply.
    if (value > 1f || value < 0f) {
        wl!!.screenBrightness = -1f
    } else {
        wl!!.screenBrightness = value
    }
    // Assigning the attributes back is what makes the window apply the change.
    window.attributes = wl
}

fun Activity.alphaBackground(value: Float) {
    val wl = window.attributes
    wl.alpha = value
    window.attributes = wl
}

/**
 * Checks the whole app process, not this activity: true while any of its activities is at least
 * started.
 */
fun Activity.isAppVisible(): Boolean {
    return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
