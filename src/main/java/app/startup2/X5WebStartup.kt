/*
 * Initializes the X5 web engine. It sets loader options and privacy switches on QbSdk before
 * initTbsSettings and initX5Environment, and the callback passed to initX5Environment only logs.
 * On API 28 and up it then gives each known secondary process its own WebView data directory
 * suffix and releases the matching WebView lock through WebViewHelper.
 */
package app.startup2

import android.app.Application
import android.content.Context
import android.os.Build
import app.config2.WebViewHelper
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.startup.QStartup
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import java.util.HashMap

class X5WebStartup : QStartup<String>() {
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return true
    }

    override fun create(context: Context): String {
        initX5Web(context)
        return X5WebStartup::class.java.simpleName
    }

    private fun initX5Web(context: Context) {
        val map: HashMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true

        // 禁止获得android_id
        QbSdk.canGetAndroidId(false)
        // 禁止获得device_id
        QbSdk.canGetDeviceId(false)
        // 禁止获得subscriber_id
        QbSdk.canGetSubscriberId(false)
        //允许无wifi下载
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initTbsSettings(map)
        QbSdk.initX5Environment(context, X5PreInitCallback())

        // Application.getProcessName exists only from API 28, so older devices skip the
        // per-process directory setup.
        if (Build.VERSION.SDK_INT >= 28) {
            val processName = Application.getProcessName()
            UtilLog.d("InitX5Web", "-----initX5Web processName $processName")
            // Matching is by substring in the order player, xmccengine, lelinkps, and the first
            // match wins. For example, a process named "app:player" gets suffix "player". Any
            // other process keeps the default directory and releases the lock under an empty name.
            if (processName.contains("player")) {
                WebView.setDataDirectorySuffix("player")
                WebViewHelper.releaseWebViewLock(context, "player")

            } else if (processName.contains("xmccengine")) {
                WebView.setDataDirectorySuffix("xmccengine")
                WebViewHelper.releaseWebViewLock(context, "xmccengine")
            } else if (processName.contains("lelinkps")) {
                WebView.setDataDirectorySuffix("lelinkps")
                WebViewHelper.releaseWebViewLock(context, "lelinkps")
            } else {
                WebViewHelper.releaseWebViewLock(context, "")
            }
        }
    }

    class X5PreInitCallback : QbSdk.PreInitCallback {
        override fun onCoreInitFinished() {
            UtilLog.d("QbSdk", "onCoreInitFinished")
        }

        override fun onViewInitFinished(arg0: Boolean) {
            UtilLog.d("QbSdk", "onViewInitFinished:$arg0")
        }
    }

    companion object

}
