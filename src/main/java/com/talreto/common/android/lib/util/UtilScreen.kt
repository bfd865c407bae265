/*
 * Converts between dp, sp and pixels and reads screen size, orientation and system bar heights,
 * all from one Resources object held in a lateinit field. init must run before any other member,
 * or the first access throws UninitializedPropertyAccessException.
 */
package com.talreto.common.android.lib.util

import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

object UtilScreen {
    private lateinit var sResources: Resources

    fun init(resources: Resources) {
        sResources = resources
    }

    fun dp2px(dpValue: Float): Int {
        // Adding 0.5 before toInt rounds positive values to the nearest pixel; for example 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (dpValue * sResources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2dp(pxValue: Int): Int {
        // The same rounding applies in reverse; for example 100px at density 2.75 gives 36.36 +
        // 0.5, truncated to 36.
        return (pxValue / sResources.displayMetrics.density + 0.5f).toInt()
    }

    fun sp2px(spValue: Float): Int {
        // sp uses scaledDensity, so the result also follows the user's font size setting.
        return (spValue * sResources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    fun px2sp(pxValue: Int): Int {
        return (pxValue / sResources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    fun getDisplayMetrics(): DisplayMetrics {
        return sResources.displayMetrics
    }

    /**
     * 屏幕的高度, 不包括虚拟导航栏位, 不包括状态栏
     * 可自由拉伸区域高度
     */
    fun getScreenHeight(): Int {
        return getDisplayMetrics().heightPixels
    }

    /**
     * 屏幕的宽带, 不包括虚拟导航栏位
     * 可自由拉伸区域高度
     */
    fun getScreenWidth(): Int {
        return getDisplayMetrics().widthPixels
    }

    /**
     * @return Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_UNDEFINED
     */
    fun getScreenOrientation(): Int {
        val width = getScreenWidth()
        val height = getScreenHeight()

        // A square display reports ORIENTATION_UNDEFINED rather than either orientation.
        return if (width == height) {
            Configuration.ORIENTATION_UNDEFINED
        } else if (width < height) {
            Configuration.ORIENTATION_PORTRAIT
        } else {
            Configuration.ORIENTATION_LANDSCAPE
        }
    }

    /**
     * @return 虚拟导航栏位所占用的高度
     */
    val navigationBarHeight: Int
        get() {
            // Looks up the framework dimension by name in the "android" package and returns it as
            // whole pixels.
            val identifier = sResources.getIdentifier("navigation_bar_height", "dimen", "android")
            return sResources.getDimensionPixelSize(identifier)
        }

    /**
     * @return 状态栏高度
     */
    fun getStatusBarHeight(): Int = statusBarHeight

    /** Property form of getScreenWidth(). */
    val screenWidth: Int
        /**
         * JvmName stops the generated getter from clashing with the existing getScreenWidth() JVM
         * signature; statusBarHeight does the same against getStatusBarHeight().
         */
        @JvmName("screenWidth") get() = getScreenWidth()

    val statusBarHeight: Int
        @JvmName("statusBarHeight") get() {
            val identifier = sResources.getIdentifier("status_bar_height", "dimen", "android")
            return sResources.getDimensionPixelSize(identifier)
        }
}
