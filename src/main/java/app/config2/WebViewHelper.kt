/*
 * Shared WebView plumbing covers several jobs: picking out links that should open another app, and
 * building the user agent. It also builds the cookie string for the service's own domain, applies
 * standard settings and clears a stale WebView data lock. syncCookies gets its cookies from
 * buildCookieString and writes them only for hosts under domain, so the cookie format and the
 * domain check must stay in step. configureWebView and syncCookies are meant to run before a page
 * loads.
 */
package app.config2

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.net.toUri
import app.account.AccountManager
import app.config3.TraceManager
import app.util2.DeviceInfo
import app.util2.RunMode
import app.util2.ServerConfig
import com.talreto.common.android.lib.util.UtilDevice
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import java.io.File
import java.io.RandomAccessFile
import java.net.URL

/**
 * WebView 帮助类 包括，URL Scheme/H5 url 判断，UA、Cookie 封装
 */
object WebViewHelper {
    /** Java callers reach the object as WebViewHelper.instance. */
    @JvmField val instance: WebViewHelper = this

    /**
     * Computed once, when the object is first used; for a domain name "abc" this is "abc.com", the
     * base that syncCookies compares hosts against.
     */
    val domain = ServerConfig.getDomainName() + ".com"
    val cookieSuffix = ";domain=.${ServerConfig.getDomainName()}.com;path=/;"

    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun openDeepLink(activity: Activity?, link: String?): Boolean {
        activity ?: return false
        link ?: return false

        // Web links are left to the WebView; only the listed app schemes and market links are sent
        // out as an intent, and everything else returns false.
        if (isHttpUrl(link)) return false
        if (!link.startsWith("iting://")
            && !link.startsWith("itingkid://")
            && !link.startsWith("qmswenglish://")
            && !link.startsWith("qimiaoenglish://")
            && !link.startsWith("market://details")
        ) {
            return false
        }
        // A failed launch, such as no app handling the scheme, is caught here, so the method still
        // returns true once the scheme matched.
        runCatching {
            val uri = link.toUri()
            // 隐式拉起App
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
        return true
    }

    /**
     * 获取UA
     */
    fun buildUserAgent(webSettings: WebSettings): String {
        val userAgentString = webSettings.userAgentString
        // The platform user agent is kept and a fixed app tag ending in the run-mode id is
        // appended after it.
        return "$userAgentString qimiaoxike 2.8.2 xmly(xike)/2.8.2/android_${RunMode.getModeId()}"
    }

    /**
     * 获取Cookie
     */
    fun buildCookieString(): String {
        val application = MainApplication.holder.instanceDelegate
        val modeId = RunMode.getModeId()
        val deviceToken = application.getDeviceToken()
        val channelId = application.getChannelId()
        val manufacturer = UtilDevice.getManufacturer()
        val xdInfo = DeviceInfo.getXdInfo(application)
        val oaid = UtilDevice.getOAID()
        val account = AccountManager.getCurrentAccount()
        val packageName = application.packageName
        // Pieces are joined with ";" so that syncCookies can split them back into separate
        // cookies; the first segment packs the mode id, device type, device token and an app tag,
        // joined by "&".
        var cookieValue =
            "$modeId&_device=android&$deviceToken&2.8.2;channel=$channelId;manufacturer=$manufacturer;XD=$xdInfo;oaid=$oaid;impl=$packageName"
        val clientInfo = TraceManager.getInstance(MainApplication.holder.instanceDelegate).getClientInfo()
        val encryptOaid = clientInfo.encryptOAID
        if (!TextUtils.isEmpty(encryptOaid)) {
            cookieValue += ";ao=$encryptOaid;"
        }
        // 测试模式下追加明文oaid
        if (clientInfo.isTestMode) {
            val oaidFromSdk = clientInfo.oaid
            if (!TextUtils.isEmpty(oaidFromSdk)) {
                cookieValue += ";oaid=$oaidFromSdk;"
            }
        }

        // The login token segment is added only when there is an account with basic info;
        // logged-out users get no token cookie.
        if (account != null) {
            val basicInfo = account.basicInfo
            if (basicInfo != null) {
                cookieValue += ";$modeId&_token=${account.id}&${basicInfo.token};"
            }
        }
        // 预览模式下追加预览标记
        if (AccountManager.isOperator() && AccountManager.isPreviewModeEnabled()) {
            cookieValue += ";xxm_preview=1;"
        }
        return cookieValue + ";domain=.${ServerConfig.getDomainName()}.com;path=/;"
    }

    /**
     * 设置UA
     */
    fun applyUserAgent(webSettings: WebSettings, customUserAgent: String) {
        var ua = buildUserAgent(webSettings)
        // An empty custom value leaves the built agent as it is; otherwise the custom value is
        // appended after ";".
        if (!TextUtils.isEmpty(customUserAgent)) {
            ua += ";$customUserAgent"
        }

        webSettings.userAgentString = ua
    }

    /**
     * 设置Cookie
     */
    fun syncCookies(url: String) {

        // Splitting on ";" also yields empty pieces and the trailing domain and path pieces; each
        // piece is set as its own cookie with cookieSuffix appended.
        val cookies = buildCookieString().split(";")
        var host = extractHost(url)
        // Only the service domain itself or its subdomains get cookies. With domain "abc.com", the
        // host "m.abc.com" passes. "xabc.com" returns early, and so does a malformed URL, whose
        // host is empty.
        if (TextUtils.isEmpty(host) || !(host == domain || host.endsWith(".$domain"))) {
            return
        }

        // 取一级域名，如 .example.com
        val domains = host.split("\\.".toRegex())
        // For "m.abc.com" the labels are [m, abc, com], which gives ".abc.com", so the cookies
        // apply to every subdomain; a two-label host is kept as it is.
        if (domains.size >= 3) {
            host = "." + domains[domains.size - 2] + "." + domains[domains.size - 1]
        }

        CookieSyncManager.createInstance(MainApplication.holder.instanceDelegate)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeExpiredCookie()
        cookieManager.setAcceptCookie(true) //设置接受Cookies
        for (cookie in cookies) {
            cookieManager.setCookie(host, "$cookie$cookieSuffix")
        }
        cookieManager.flush()
    }

    fun extractHost(url: String): String {
        // A malformed URL yields an empty host instead of throwing.
        return runCatching { URL(url).host }.getOrDefault("")
    }

    /**
     * 判断是否是http URL
     */
    fun isHttpUrl(url: String): Boolean {

        return url.startsWith("http") || url.startsWith("https")
    }

    fun configureWebView(webView: WebView, useWideViewPort: Boolean = true) {
        val webSettings = webView.settings
        //支持js使用
        webSettings.javaScriptEnabled = true
        webSettings.setSavePassword(false)
        webSettings.textZoom = 100
        // 允许混合内容
        webSettings.setMixedContentMode(0)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024)
        webSettings.setAppCachePath(webView.context.cacheDir.absolutePath)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.standardFontFamily = "soleil_book"
        // 设置可以打开js window
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // 允许媒体自动播放
        webSettings.mediaPlaybackRequiresUserGesture = false

        if (useWideViewPort) {
            // 页面自适应屏幕
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
        }

    }

    @TargetApi(28)
    fun releaseWebViewLock(context: Context, suffix: String) {
        //全局android 9 webView 独立锁处理
        val procName = if (suffix.isEmpty()) "" else "_$suffix"
        // For an empty suffix the path ends in "app_webview/webview_data.lock"; for suffix "p" it
        // ends in "app_webview_p/webview_data.lock".
        val volumeLockPath = context.dataDir.absolutePath + "/app_webview$procName/webview_data.lock"
        UtilLog.d("WebViewHelper", "WebView锁路径：$volumeLockPath")
        val volumeFile = File(volumeLockPath)
        if (volumeFile.exists()) {
            try {
                // close returns Unit, so the elvis branch runs only when tryLock returns null
                // because another holder has the lock. A lock that was obtained is released at
                // once. In the null case the file is deleted, and recreated only if the delete
                // succeeded.
                val lock = RandomAccessFile(volumeFile, "rw").channel.tryLock()
                lock?.close() ?: createFileIfNeeded(volumeFile, volumeFile.delete())
            } catch (e: Exception) {
                e.printStackTrace()
                UtilLog.d("WebViewHelper", "tryLockOrRecreateFile exception:${e.message}")
                // On any error the file is removed if present, and recreated only when that
                // removal succeeded.
                createFileIfNeeded(volumeFile, if (volumeFile.exists()) volumeFile.delete() else false)
            }
        }
    }

    /**
     * @param file
     * @param reCreate 为 true 且文件不存在时创建文件
     */
    fun createFileIfNeeded(file: File, reCreate: Boolean) {
        try {
            // With reCreate false, as after a failed delete, nothing is created; I/O errors are
            // only logged.
            if (reCreate && !file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            UtilLog.d("WebViewHelper", "createFile exception:${e.message}")
        }
    }
}
