/*
 * Sets how an activity's window treats the status and navigation bars: hidden immersive full
 * screen, a transparent status bar with dark icons, edge-to-edge drawing, or just the icon color.
 * Most methods assign decorView.systemUiVisibility as one whole value, so the last method called
 * decides every system UI flag. Window flags such as FLAG_FULLSCREEN are added or cleared on their
 * own and stay set between calls. The public methods return early or do nothing when given a null
 * window or activity.
 */
package app.util2

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.galtefen.android.xike.model.DeviceBuildInfo
import com.galtefen.android.xike.model.Store

// 状态栏工具类
object StatusBarUtil {
    
    // 设置页面全屏（隐藏状态栏）
    fun setFullScreen(window: Window?) {
        if (window == null) {
            return
        }
        
        try {
            val layoutParams = window.attributes
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and later, SHORT_EDGES lets content draw into a display cutout along
                // the short edges instead of being kept out of it.
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            // 半透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 使得布局延伸到状态栏和导航栏
            val decorView = window.decorView
            // IMMERSIVE_STICKY shows the hidden bars briefly on a swipe, then hides them again and
            // keeps these flags in place.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //粘性沉浸式
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) //状态栏深色图标

        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    /**
     * 设置透明状态栏
     * 状态栏透明并且显示深色图标（适用于白色背景），导航栏白色
     */
    fun setTransparentStatusBar(window: Window?) {
        if (window == null) {
            return
        }
        
        try {
            // Clearing FLAG_FULLSCREEN here, and FLAG_TRANSLUCENT_STATUS later in
            // setLightStatusBar, undoes the window flags that setFullScreen adds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            
            // 设置除以下标志外的全部系统UI标志
            val decorView = window.decorView
            decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ).inv()
            
            window.navigationBarColor = Color.WHITE // 导航栏白色
            
            // 设置浅色状态栏（深色图标）
            setLightStatusBar(window)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
    
    /**
     * 调整底部导航栏padding以适配虚拟导航栏高度
     *
     * @param window 当前窗口
     * @param bindingRoot 需要调整padding的根View
     * @param activity 当前Activity
     */
    fun adjustNavBarPadding(
        window: Window?,
        bindingRoot: View?,
        activity: FragmentActivity?
    ) {
        if (window == null) return
        if (bindingRoot == null) return
        if (activity == null) return

        val deviceBuildInfo: DeviceBuildInfo? = Store.Config.getDeviceBuildInfo()
        // Adds the nav bar height on top of the current bottom padding. For example, a padding of
        // 16 and a nav bar of 48 give 64. A second call on the same view adds the height again,
        // and a missing DeviceBuildInfo adds 0.
        bindingRoot.setPadding(
            bindingRoot.paddingLeft,
            bindingRoot.paddingTop,
            bindingRoot.paddingRight,
            bindingRoot.paddingBottom + (deviceBuildInfo?.navBarHeight ?: 0)
        )
    }
    
    /**
     * 设置浅色状态栏（深色图标），布局延伸到状态栏
     */
    private fun setLightStatusBar(window: Window) {
        try {
            // 清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // This replaces the whole visibility value, so any hide-navigation or full-screen
            // flags set before are dropped.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

            // 添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标志，由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 状态栏透明
            window.statusBarColor = Color.TRANSPARENT
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    // 设置状态栏文字颜色，dark = true => 黑色，false => 白色
    fun setStatusBarMode(activity: Activity?, dark: Boolean) {
        if (activity == null) {
            return
        }
        setStatusBarDark(activity.window, dark)
    }

    // 设置状态栏文字颜色，dark = true => 黑色，false => 白色
    fun setStatusBarDark(window: Window?, dark: Boolean) {
        if (window == null) {
            return
        }
        val decor = window.decorView
        // LIGHT_STATUS_BAR is what gives dark icons, and the false branch writes a value without
        // it. Both branches replace any other flags already set.
        if (dark) {
            decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    fun setEdgeToEdge(window: Window?) {
        // API 30 and later use setDecorFitsSystemWindows and the insets controller. Setting only
        // the light-status-bars bit in both mask and value gives dark status icons and leaves the
        // other appearance bits alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R（API 30）及以上版本适配
            window?.setDecorFitsSystemWindows(false)
            window?.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            window?.statusBarColor = Color.TRANSPARENT
            window?.navigationBarColor = Color.TRANSPARENT
        } else {
            // 适配低于 R 的版本
            window?.apply {
                // Below API 30 the same effect comes from layout flags that draw content behind
                // both bars, plus LIGHT_STATUS_BAR for dark icons. A null window skips this whole
                // block.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }
    }
}
