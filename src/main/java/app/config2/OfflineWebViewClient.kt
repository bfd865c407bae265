/*
 * Drives a page load inside a fragment. It serves asset fonts and offline-package files in place
 * of network requests, routes special URL schemes to native handlers, and reports load time and
 * errors. onPageStarted resets the per-page state (hasError, pageStartTime, servedFromCache).
 * shouldInterceptRequest sets servedFromCache when a request is answered from the offline cache,
 * and the error callbacks set hasError. onPageFinished reads all three to send statistics, tracing
 * the page cost only for an error-free load.
 */
package app.config2

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.text.TextUtils
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.h5offline.bean.CacheFile
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.web.BaseWebViewFragment
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.Store
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.analytics.CampTracker
import app.trace.view.TraceApi
import app.util2.NetworkUtil2
import app.util2.WebUrlInterceptor
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.LinkedHashMap
import java.util.Locale

class OfflineWebViewClient(private val fragment: BaseWebViewFragment?) : WebViewClient() {

    /**
     * Set by any of the three error callbacks, sub-resource failures included, and cleared only in
     * onPageStarted.
     */
    private var hasError = false
    /**
     * 0 means no pending measurement: set in onPageStarted and zeroed after the first error-free
     * onPageFinished trace.
     */
    private var pageStartTime: Long = 0
    /**
     * True once any request of the current page was answered from the offline cache; statistics
     * then report "0", and network-only loads report "1".
     */
    private var servedFromCache = false
    /**
     * Set on the first onPageFinished and never reset, so it stays true across later navigations.
     */
    private var pageFinished = false
    fun isError(): Boolean {
        return hasError
    }
    fun isPageFinished(): Boolean {
        return pageFinished
    }
    override fun onPageFinished(webView: WebView?, s: String) {
        UtilLog.d("DefaultWebClient", "------onPageFinished 111 url $s")
        pageFinished = true;
        fragment?.briveRix?.onPageLoadFinished()
        fragment?.showDialog()
        // The error view follows connectivity at finish time, not hasError: offline shows it, and
        // online hides it even after an HTTP error.
        val isNetwork: Boolean =
            NetworkUtil2.isNetworkConnected(MainApplication.getInstanceDelegate())
        if (!isNetwork) {
            fragment?.showErrorView()
        } else {
            fragment?.hideErrorView()
        }
        // Measured from the last onPageStarted. The open statistic is sent on every finish,
        // whatever hasError says.
        val cost = System.currentTimeMillis() - pageStartTime
        CampTracker.trackH5OpenStatistics(
            cost.toString() + "",
            "0",
            "onPageFinished",
            s,
            if (servedFromCache) "0" else "1"
        )
        if (!hasError) {
            // Zeroing pageStartTime makes tracePageCost run once per start: a second
            // onPageFinished without a new onPageStarted skips it.
            if (pageStartTime != 0L) {
                pageStartTime = 0
                tracePageCost(cost, servedFromCache)
            }
        }
    }
    fun tracePageCost(cost: Long, offline: Boolean) {
        val pageUrl: String = fragment?.pageUrl ?: ""
        val urlCache: String = Store.Config.h5UrlCache
        val isFirstOpen = !urlCache.contains(pageUrl)

        TraceApi.EventBuilder()
            .setMetaId(36869)
            .setEventType("others")
            .addParam("isFirstOpen", if (isFirstOpen) "1" else "0")
            .addParam("addTime", cost.toString() + "")
            .addParam("urlAddress", pageUrl)
            .addParam("offline", if (offline) "1" else "0")
            .addParam("metaName", "xkH5OffLinePackage")
            .send()

        // Written after the event is sent, so the event for this open still reports isFirstOpen as
        // 1.
        if (isFirstOpen) {
            Store.Config.h5UrlCache = urlCache + pageUrl
        }
        UtilLog.d(
            "DefaultWebClient",
            "tracePageCost:$isFirstOpen $offline $cost $pageUrl"
        )
    }

    override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
        UtilLog.d("DefaultWebClient", "------onPageStarted")
        // Reset before any request of the new page, so cache hits and errors from the previous
        // page don't leak into this page's statistics.
        hasError = false
        pageStartTime = System.currentTimeMillis()
        servedFromCache = false
        fragment?.startBriveRix()
    }

    override fun onReceivedError(webView: WebView?, i: Int, s: String?, s1: String?) {
        super.onReceivedError(webView, i, s, s1)
        // Network-level failure of a load; briveRix gets the error code and description.
        hasError = true
        fragment?.briveRix?.onPageError(i, s)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Without a request there is no URL to report, so neither briveRix nor the statistics hear
        // of it, and hasError stays unchanged.
        if (request == null) {
            return
        }
        fragment?.briveRix?.onHttpError(
            request.url.toString(),
            errorResponse.statusCode,
            errorResponse.reasonPhrase
        )
        val url = request.url
        val urlStr = if (url == null) "" else url.toString()
        // Failures of vendor bundles and image files still set hasError but are kept out of the
        // open statistics.
        val ignored: Boolean = isIgnoredResource(urlStr)
        if (!ignored) {
            CampTracker.trackH5OpenStatistics(
                "",
                "0",
                "资源请求报错:$urlStr,response code:" + errorResponse.statusCode,
                urlStr,
                if (servedFromCache) "0" else "1"
            )
        }
        hasError = true
    }

    override fun onReceivedSslError(
        webView: WebView?,
        sslErrorHandler: SslErrorHandler,
        sslError: SslError
    ) {
        // The choice to proceed comes from WebUrlInterceptor alone. Either way the error is
        // reported and hasError is set, so tracePageCost is skipped for this page.
        if (WebUrlInterceptor.isSslErrorIgnored()) {
            sslErrorHandler.proceed()
        } else {
            sslErrorHandler.cancel()
        }
        // Wrapped so that a failure while building or sending the report cannot stop hasError from
        // being set below.
        try {
            val err =
                "ssl error " + sslError.url + " code " + sslError
                    .primaryError
            val url = sslError.url ?: ""
            CampTracker.trackH5OpenStatistics(
                "", "0", err, url,
                if (servedFromCache) "0" else "1"
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        hasError = true
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        if (url != null && url.contains("/android_asset_font/")) {
            try {
                val prefixIndex = url.indexOf("/android_asset_font/")
                val prefixLen: Int = "/android_asset_font/".length
                val assetPath =
                    url.substring(prefixIndex + prefixLen)
                val assets: AssetManager? =
                    MainApplication.getInstanceDelegate()
                        .getAssets()
                if (assets != null) {
                    val inputStream: InputStream = assets.open(assetPath)
                    return WebResourceResponse(
                        "application/octet-stream", "UTF-8", inputStream
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The same rewritten URL is used for the cache lookup and, on a miss, for the network
        // load, so both see one form.
        val interceptUrl: String = WebUrlInterceptor.interceptUrl(url ?: "")
        val offlineCache: CacheFile? = H5OfflineManager.findCacheFile(
            fragment?.offlineCache,
            interceptUrl
        )
        if (offlineCache != null) {
            // Set before the file is opened, so a cache hit whose file fails to open still marks
            // the page as offline while it loads from the network.
            servedFromCache = true
            UtilLog.d(
                "DefaultWebClient",
                "拦截-匹配:" + interceptUrl + " " + offlineCache.fileAbsolutePath
            )
            try {
                val headers: MutableMap<String, String> = LinkedHashMap()
                // A wildcard Access-Control-Allow-Origin lets page scripts from any origin read
                // the cached body under CORS rules.
                val origin = "*"
                headers["Access-Control-Allow-Origin"] = origin

                return WebResourceResponse(
                    offlineCache.mimeType,
                    "UTF-8",
                    200,
                    "OK",
                    headers,
                    FileInputStream(File(offlineCache.fileAbsolutePath))
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        UtilLog.d("DefaultWebClient", "拦截-远程:$interceptUrl")
        return super.shouldInterceptRequest(view, interceptUrl)
    }




    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        UtilLog.d(
            "DefaultWebClient",
            "------should Override Url Loading. url $url"
        )
        // For channels whose name contains this fixed marker, every navigation that is not a
        // bridge call, not an app-scheme link and doesn't contain one of the listed substrings is
        // swallowed by returning true, before any other handling.
        if (MainApplication.getInstanceDelegate().getChannel().contains("bubugao")
        ) {
            if (!UrlSchemes.isQmjsCallUrl(url) && !UrlSchemes.isQimiaoxikeUrl(url)) {
                if (!url.contains("ximalaya") && !url.contains("qiqixue") && !url.contains(
                        "xmcdn"
                    ) && !url.contains("qiqixuecdn")
                ) {
                    UtilLog.d(
                        "DefaultWebClient",
                        "------should Override 2222 Url Loading. url $url"
                    )
                    return true
                }
            }
        }
        // The checks below run top to bottom and the first match consumes the URL, so a bridge
        // call never reaches the deep-link or network paths.
        if (UrlSchemes.isQmjsCallUrl(url)) {
            SchemaController.handleBridgeCommand(url, fragment)
            return true
        }
        if (UrlSchemes.isQimiaoxikeUrl(url)) {
            UtilLog.d("DefaultWebClient", "-----qimiaoxike")
            SchemaController
                .handleSchemeJump(fragment?.activity, url)
            return true
        }
        if (UrlSchemes.isPaymentUrl(url)) {
            UrlSchemes.openExternalUrl(url, view.context)
            return true
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.lowercase(Locale.getDefault())
                    .startsWith("weixin://")
            ) {
                UrlSchemes.openInNewTask(url, view.context)
                return true
            }
            // isWeixinUrl also catches "weixin:" links without slashes, which the lower-cased
            // check above misses.
            if (url.lowercase(Locale.getDefault())
                    .startsWith("alipays://") || UrlSchemes.isWeixinUrl(
                    url
                )
            ) {
                UrlSchemes.openInNewTask(url, view.context)
                return true
            }
        }
        // Anything not handled so far is offered to WebViewHelper.openDeepLink; only if that
        // returns false does the WebView load the rewritten URL.
        val openResult: Boolean = WebViewHelper.openDeepLink(
            fragment?.activity, url
        )
        if (openResult) {
            return true
        }
        val interceptUrl: String = WebUrlInterceptor.interceptUrl(url)
        return super.shouldOverrideUrlLoading(
            view,
            interceptUrl
        )
    }

    fun isIgnoredResource(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (url.contains("vendors")) {
            return true
        }
        val index = url.lastIndexOf(".")
        if (index == -1) {
            return false
        }
        val extension = url.substring(index + 1)
        for (ex in imageExtensions) {
            if (extension.endsWith(ex, true)) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Each entry is matched with endsWith against the text after the last dot, ignoring case.
         */
        private val imageExtensions = arrayOf("ico", "jpg", "jpeg", "png", "webp")
    }
}
