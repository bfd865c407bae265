/*
 * Rewrites plain-http web URLs to https, under remote config switches, and sends a trace event for
 * every rewrite it computes.
 */
package app.util2

import android.text.TextUtils
import app.abtest.ConfigCenter
import app.trace.view.TraceApi
import com.talreto.common.android.lib.util.UtilLog

object WebUrlInterceptor {

    /**
     * Reads the webIgnoreSslError switch, which is false when unset.
     */
    fun isSslErrorIgnored(): Boolean = with(ConfigCenter.getInstance()) {
        getBooleanOrDefault("AppVersion", "webIgnoreSslError", false)
    }

    fun interceptUrl(url: String?): String {
        if (url == null || url.isBlank()) {
            return ""
        }
        UtilLog.d("WebHttpInterceptorHelper", "-----WebViewHttpInterceptor 加载url:$url")
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.startsWith("https")) {
            return url
        }
        UtilLog.e("WebHttpInterceptorHelper", "-----webView加载非法url：$url")
        // When webHttpsForce is false, an http URL whose lowercased text contains any listed
        // suffix or imagev2 stays http; with the default of true, every http URL goes on to be
        // upgraded.
        if (!with(ConfigCenter.getInstance()) {
                getBooleanOrDefault("AppVersion", "webHttpsForce", true)
            }) {
            arrayOf(
                ".js",
                ".css",
                ".ttf",
                ".png",
                ".jpg",
                ".jpeg",
                ".webp",
                ".awebp",
                ".svg",
                ".json",
                ".ico",
                ".gif",
                "imagev2"
            ).forEach {
                if (url.lowercase().contains(it)) {
                    return url
                }
            }
        }

        // only the scheme prefix is upgraded
        val httpsUrl = url.replaceFirst("http", "https")
        // The rewrite is traced before webHttpsReplace is checked, so events are sent even when
        // the original URL is returned.
        trackHttpUrl(url, httpsUrl)

        val enableTrans = with(ConfigCenter.getInstance()) {
            getBooleanOrDefault("AppVersion", "webHttpsReplace", true)
        }
        UtilLog.d(
            "WebHttpInterceptorHelper",
            "-----webView enableReplace ：$enableTrans"
        )
        if (!enableTrans) {
            return url
        }
        return httpsUrl
    }

    fun trackHttpUrl(oldUrl: String, newUrl: String) {
        UtilLog.d("WebHttpInterceptorHelper", "------trackHttpUrl old $oldUrl new $newUrl")
        // The event carries meta id 52381 plus both the old and the new URL.
        TraceApi.EventBuilder().setMetaId(52381)
            .setEventType("others").addParam("toUrl", newUrl)
            .addParam("urlAddress", oldUrl).send()
    }
}
