/*
 * Shows the main screen and logs once PlayTools reports the player connected. Whenever insets are
 * applied, it records the decor view's top and bottom system insets into
 * Store.Config.deviceBuildInfo, and a click handler opens a web page.
 */
package com.galtefen.android.xike

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util2.ServerConfig
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.container.web.WebActivity
import com.galtefen.android.xike.model.DeviceBuildInfo
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.tool.PlayTools
import com.ximalaya.ting.android.opensdk.R

class MainActivity : BaseActivity() {

    companion object {
        fun logPlayerInitialized() {
            UtilLog.d("MainActivity", "播放器初始化成功");
        }

        /**
         * Lets ViewCompat apply its default handling, then stores the top and bottom inset values
         * as a DeviceBuildInfo and returns the insets unchanged so the view hierarchy still
         * receives them.
         */
        fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            UtilLog.d(
                "MainActivity",
                "-----initLayout 0 " + insets.getSystemWindowInsetTop() + " ||bottom " + insets.getSystemWindowInsetBottom()
            );
            ViewCompat.onApplyWindowInsets(v, insets)

            Store.Config.deviceBuildInfo = DeviceBuildInfo(
                insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetBottom()
            );
            UtilLog.d(
                "MainActivity",
                "-----initLayout " + Store.Config.deviceBuildInfo
            );
            return insets;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        PlayTools.whenConnected(::logPlayerInitialized)

        // The listener is attached to the window's decor view, so it runs on each inset dispatch
        // to the whole window; v is asserted non-null.
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView
        ) { v: View?, insets: WindowInsetsCompat ->
            applyWindowInsets(
                v!!,
                insets
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Opens WebActivity under the name WebViewMain with an address built from ServerConfig's
     * domain name.
     */
    fun onClickWeb(view: View) {
        WebActivity.startWebActivity(
            this,
            "WebViewMain",
            "https://m.test." + ServerConfig.getDomainName() + ".com/gatekeeper/xmkp-bookworm-h5/nativeBridge"
        )
    }
}
