/*
 * Warms up H5 pages ahead of use: preloadByType checks a remote switch, then loads the lesson page
 * plus, for some business types, one more page. Each page gets its own new WebView, whose settings
 * and cookies are applied before it loads.
 */
package app.config2

import android.content.MutableContextWrapper
import app.abtest.ConfigCenter
import app.util2.ServerConfig
import com.galtefen.android.xike.MainApplication
import com.tencent.smtt.sdk.WebView

/**
 * 页面预加载逻辑
 */
object LessonPagePreloader {
    // 课程预加载地址
    val lessonUrl =
        "https://m.${ServerConfig.getDomainName()}.com/gatekeeper/xmkp-xike-h5/pagesLesson/pages/step/step"

    // 热身预加载地址
    val warmingUpUrl =
        "https://m.${ServerConfig.getDomainName()}.com/gatekeeper/xmkp-xike-h5/pagesStudy/pages/warmingUp/warmingUp"

    // 读卡预加载地址
    val readCardUrl =
        "https://m.${ServerConfig.getDomainName()}.com/gatekeeper/xmkp-xike-h5/pagesStudy/pages/readCard/readCard"

    // 课程预加载关闭入口
    fun isPreloadClosed(): Boolean {
        // Only the exact value "1" turns preloading off; a missing key yields "0", so preloading
        // stays on by default.
        val configValue = ConfigCenter.getInstance()
            .getStringOrDefault("SDKControl", "ClosePreloadLessonPage", "0")
        return configValue == "1"
    }

    // 按业务类型预加载h5页面
    fun preloadByType(businessType: String) {
        // 根据配置，判断是否预加载
        if (isPreloadClosed()) {
            return
        }

        // Every type loads the lesson page; type "4" adds the read-card page, "11" adds the
        // warm-up page, and any other type loads only the lesson page.
        loadPreloadUrl(lessonUrl)
        when (businessType) {
            "4" -> {
                loadPreloadUrl(readCardUrl)
            }
            "11" -> {
                loadPreloadUrl(warmingUpUrl)
            }
        }
    }

    fun loadPreloadUrl(url: String) {
        val mutableContextWrapper = MutableContextWrapper(MainApplication.holder.instanceDelegate)
        WebView(mutableContextWrapper).apply {
            WebViewHelper.configureWebView(this)
            // Cookies are written before loadUrl so that the very first request already sends
            // them.
            WebViewHelper.syncCookies(url)
            loadUrl(url)
        }
    }
}
