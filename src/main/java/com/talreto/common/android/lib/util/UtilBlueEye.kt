/*
 * Eye-protection mode: a warm, semi-transparent overlay laid over views. The on/off flag is kept
 * through a UtilSharedPreference delegate under BLUE_EYE_OPEN and is read or written on every
 * access. getFilterColor turns the flag into an ARGB color, and the handle methods set it as the
 * view foreground.
 */
package com.talreto.common.android.lib.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View

/**
 * 护眼模式
 */
object UtilBlueEye {
    private const val TAG = "UtilBlueEye"

    //是否固定颜色，或者使用增量方式
    private const val FIX_BLUE_EYE_COLOR = false
    const val BLUE_EYE_OPEN = "blue_eye_open"

    /**
     * 是否开启护眼模式，每次读写本地存储
     */
    fun getBlueEyeOpen(): Boolean = blueEyeOpen

    var blueEyeOpen: Boolean
        @JvmName("blueEyeOpen") get() {
            // The delegate is created on each get with default false, so every read goes to
            // storage.
            val beo by UtilSharedPreference(BLUE_EYE_OPEN, false)
            return beo
        }
        set(isOpen) {
            var beo by UtilSharedPreference(BLUE_EYE_OPEN, false)
            beo = isOpen
            UtilLog.d(TAG, "------set beo $beo")
        }

    /**
     * 获取全局护眼色值
     * @return 返回护眼色值
     */
    fun getFilterColor(isOpen: Boolean): Int =
            if (isOpen) calculateFilterColor() else Color.TRANSPARENT

    /**
     * 设置Activity护眼模式
     * @param mBlueEyeOpened 护眼是否需要开启
     */
    fun handleActivityBlueEye(activity: Activity, mBlueEyeOpened: Boolean) {
        val decorView = activity.window.decorView
        handleViewBlueEye(decorView, mBlueEyeOpened)
    }

    /**
     * 根据护眼模式对视图进行处理
     * @param view 原始View
     * @param mBlueEyeOpened 护眼模式开关
     */
    fun handleViewBlueEye(view: View, mBlueEyeOpened: Boolean) {
        // Below API 23 nothing happens, since View.setForeground needs Marshmallow. When the mode
        // is off, a transparent drawable replaces any earlier overlay.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) view.foreground = ColorDrawable(getFilterColor(mBlueEyeOpened))
    }

    /**
     * 计算护眼值
     * @param blueEyeValue 护眼指数可选值，限制在10-80之间
     * @return 返回护眼色值
     */
    private fun calculateFilterColor(blueEyeValue: Int = 30): Int {
        var blueEyeValue = blueEyeValue
        // The value is clamped to 10..80, so convert falls in 0.125..1.
        blueEyeValue = if (blueEyeValue < 10) 10 else if (blueEyeValue > 80) 80 else blueEyeValue
        val convert = blueEyeValue.toFloat() / 80.0f
        //透明度随护眼指数增大，最高为180
        val alpha = 180f
        val red = 200 - 190 * convert
        val green = alpha - 170 * convert
        val blue = 60f - convert * 60f
        // With the default 30, convert is 0.375 and the color is argb(67, 128, 116, 37).
        return Color.argb((convert * alpha).toInt(), red.toInt(), green.toInt(), blue.toInt())
    }
}
