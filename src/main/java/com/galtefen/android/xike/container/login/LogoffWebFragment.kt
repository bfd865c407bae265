/*
 * Shows the account-cancellation web page and implements the hybrid container interface, so a
 * JavaScript bridge can drive the page, its navigation and the host activity. onCreate chooses the
 * page URL, exposed through pageUrl, and onViewCreated installs web and chrome clients that offer
 * URL loads and prompts to the bridge first. The start, resume, pause, stop, destroy,
 * activity-result and configuration callbacks reach the registered ILifeCycleListener set before
 * the superclass runs. Back navigation asks those listeners, then web history, before closing the
 * activity.
 */
package com.galtefen.android.xike.container.login

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.container.web.BaseWebViewFragment
import com.galtefen.android.xike.container.web.SchemaController
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.ximalaya.ting.android.hybridview.HybridContainerHelper
import com.ximalaya.ting.android.hybridview.HybridEnv
import com.ximalaya.ting.android.hybridview.IHybridContainer
import com.ximalaya.ting.android.hybridview.ILifeCycleListener
import com.ximalaya.ting.android.hybridview.JsSdkBridge
import com.ximalaya.ting.android.hybridview.JsSdkWebChromeClient
import com.ximalaya.ting.android.hybridview.JsSdkWebViewClient
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.ScrollWebView
import com.ximalaya.ting.android.hybridview.component.Component
import com.ximalaya.ting.android.hybridview.provider.page.PageStackManager
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface
import com.ximalaya.ting.android.hybridview.view.tipview.DefaultPageTipView
import com.ximalaya.ting.android.hybridview.view.tipview.TipView

import java.util.HashSet

import app.config2.UrlSchemes
import app.util2.RunMode
import app.util2.ServerConfig
import app.config3.TraceManager

class LogoffWebFragment : BaseWebViewFragment(), IHybridContainer {

    private var tipView: TipView? = null
    /**
     * Public, so a caller can set it before onCreate; onCreate replaces only a null or empty
     * value.
     */
    var userLogOffUrl:String? = null
    /**
     * Returned by getComp and reset to null whenever history navigation moves to another page.
     */
    private var component: Component? = null
    /**
     * Holds the last value given to setUserVisibleHint, so listeners are told only about real
     * changes.
     */
    private var isVisibleToUser = false
    /**
     * Taken from the use_jssdk argument in onViewCreated; when false, URL loads never reach the
     * bridge's interception.
     */
    private var isJsSdkEnabled = false
    /**
     * Set by the bridge through setJsReady and cleared by goBack; while false, setJSBridgeStatus
     * sends nothing to the page.
     */
    private var isJsReady = false
    /**
     * Filled through registerLifeCycleListener; as a hash set it keeps a listener registered twice
     * only once, and its iteration order is not registration order.
     */
    private val lifeCycleListeners: MutableSet<ILifeCycleListener> = HashSet()

    companion object {

        fun newInstance(): LogoffWebFragment {
            return LogoffWebFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilLog.d("BaseWebViewFragment", "------onCreate")
        UtilLog.printBundle("BaseWebViewFragment", arguments)
        // With ServerConfig enabled, the URL is a gateway path under the channel name. Otherwise
        // RunMode 0 picks one static host and any other mode picks the second, and the current
        // millisecond time goes into v, so each creation gets a different query string.
        if (userLogOffUrl.isNullOrEmpty()) {
            userLogOffUrl = if (ServerConfig.isEnabled()) {
                "${TraceManager.getChannelName()}/gatekeeper/account-cancel/cancel"
            } else {
                var rootUrl = if (RunMode.mode == 0) {
                    "http://static2.test.example/yx/account-cancellation/last/dist/index.html"
                } else {
                    "https://m.example/account-cancellation/index.html"
                }

                "$rootUrl?from=qimiaoxike&v=${System.currentTimeMillis()}"
            }
        }

        UtilLog.d("BaseWebViewFragment", "------onCreate userLogOutUrl $userLogOffUrl")

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Listeners see the result before the superclass does, and the other lifecycle overrides
        // below keep the same listeners-first order.
        for (client in lifeCycleListeners) {
            client.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        for (client in lifeCycleListeners) {
            client.onConfigurationChanged(newConfig)
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        UtilLog.d("BaseWebViewFragment", "------onCreateView ")
        UtilLog.printBundle("BaseWebViewFragment", arguments)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        for (client in lifeCycleListeners) {
            client.onDestroy(this)
        }
        super.onDestroy()
    }

    override fun onPause() {
        for (client in lifeCycleListeners) {
            client.onPause(this)
        }
        super.onPause()
    }

    override fun onResume() {
        for (client in lifeCycleListeners) {
            client.onResume(this)
        }
        super.onResume()
    }

    override fun onStart() {
        // fallback when no url has been set yet
        if (userLogOffUrl.isNullOrEmpty()) {
            val rootUrl = if (RunMode.mode == 0) {
                "http://static2.test.example/yx/account-cancellation/last/dist/index.html"
            } else {
                "https://m.example/account-cancellation/index.html"
            }
            userLogOffUrl = "$rootUrl?from=qimiaoxike&v=${System.currentTimeMillis()}"
        }
        for (client in lifeCycleListeners) {
            client.onStart()
        }
        super.onStart()
    }

    override fun onStop() {
        for (client in lifeCycleListeners) {
            client.onStop()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showContentLater()
        setupHeadBar(view, "")
        // If the layout has a view with this id, tapping it goes through the activity's back
        // handling.
        view.findViewById<View>(2131362945)?.setOnClickListener { requireActivity().onBackPressed() }

        // A missing arguments bundle leaves the flag false; the flag is read on every URL load, so
        // this value governs all later navigations.
        arguments?.run {
            isJsSdkEnabled = getBoolean("use_jssdk", false)
        }
        initWebView()
    }

    private fun initWebView() {
        getWebViewInstance()?.apply {
            webViewClient = object : WebViewClient() {
                // One bridge client per installed web client receives the interception and
                // page-start calls; page-finished events are not passed to it.
                private val jsSdkWebViewClientByJsBridge = JsSdkWebViewClient(this@LogoffWebFragment)

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    UtilLog.d("BaseWebViewFragment", "------should Override Url Loading. url $url")
                    // The bridge gets the first chance only when enabled, then app-scheme URLs go
                    // to SchemaController, and anything else gets default handling. For example,
                    // with the flag false an app-scheme link skips the bridge and still opens
                    // through SchemaController.
                    if (isJsSdkEnabled && handleJsSdkUrl(view, url)) {
                        return true
                    }
                    if (UrlSchemes.isAppSchemeUrl(url)) {
                        UtilLog.d("BaseWebViewFragment", "-----qimiaoxike")
                        SchemaController.handleSchemeJump(activity, url)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

                private fun handleJsSdkUrl(view: WebView?, url: String?): Boolean {
                    // An exception from the bridge is printed and counted as not handled, so the
                    // URL falls through to the scheme check.
                    try {
                        return jsSdkWebViewClientByJsBridge.shouldOverrideUrlLoading(view, url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }

                override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                    jsSdkWebViewClientByJsBridge.onPageStarted(webView, s, bitmap)
                }

                override fun onPageFinished(webView: WebView?, s: String?) {
                    UtilLog.d("BaseWebViewFragment", "------onPageFinished 111 url $s")
                    // Neither the superclass nor the bridge client sees this event, and showDialog
                    // runs once per finished load.
                    showDialog()
                }
            }

            webChromeClient = object : WebChromeClient() {
                private val jsSdkWebChromeClientByJsBridge =
                    JsSdkWebChromeClient(this@LogoffWebFragment)

                override fun onJsPrompt(
                    webView: WebView?,
                    str: String?,
                    str2: String?,
                    str3: String?,
                    jsPromptResult: JsPromptResult?
                ): Boolean {
                    // Default prompt handling runs only when the bridge declines, so prompts the
                    // bridge consumes never reach it.
                    return jsSdkWebChromeClientByJsBridge.onJsPrompt(
                        webView,
                        str,
                        str2,
                        str3,
                        jsPromptResult
                    ) || super.onJsPrompt(webView, str, str2, str3, jsPromptResult)
                }

                override fun onReceivedTitle(webView: WebView?, s: String?) {
                    // Titles apply only while isMonitorEnabled is set and the title is non-empty;
                    // setTitle is posted to the web view's queue instead of being called inside
                    // the callback.
                    if (!isMonitorEnabled) {
                        return
                    }
                    if (TextUtils.isEmpty(s) || webView == null) {
                        return
                    }

                    webView.post {
                        setTitle(s ?: "")
                    }
                }
            }
        }
    }

    override val titleText: String get() {
        return ""
    }

    override val userAgent: String get() {
        // Each read also pushes the combined string into HybridEnv. Both tokens end in android_
        // plus the mode id, so an id of 1 gives two tokens ending in /android_1, joined by a
        // semicolon.
        val platform = "android_${RunMode.getModeId()}"
        val userAgent = "xmly(xike)/2.8.2/$platform"
        val userAgent2 = "iting(xike)/2.8.2/$platform"
        val finalUa = "$userAgent;$userAgent2"
        HybridEnv.setUserAgent(finalUa)
        return finalUa
    }

    fun destroy() {
    }

    override val pageUrl: String get() {
        return userLogOffUrl ?: ""
    }

    private fun handleBackPressed(dispatch: Boolean): Boolean {
        // With dispatch set, the first listener whose onBack returns true consumes the press.
        // Otherwise one web history entry is popped if possible, and a false result means nothing
        // handled it, so back closes the page.
        if (dispatch && lifeCycleListeners.isNotEmpty()) {
            for (client in lifeCycleListeners) {
                if (client.onBack()) {
                    return true
                }
            }
        }
        if (getWebViewInstance()?.canGoBack() == true) {
            getWebViewInstance()?.goBack()
            return true
        }
        return false
    }

    override fun back(dispatch: Boolean) {
        if(handleBackPressed(dispatch)){
            return
        }

        close()
    }

    override fun backWithPageKey(dispatch: Boolean, id: String?) {
        // A null or empty id falls back to ordinary back handling; any other id pops the page
        // stack to that tag without consulting listeners or history.
        if (TextUtils.isEmpty(id)) {
            back(dispatch)
        } else {
            PageStackManager.popToTag(id)
        }

    }

    override fun checkLifecycle(): Boolean {
        return HybridContainerHelper.checkLifecycle(attachFragment)
    }

    override fun close() {
        // The container is removed from the page stack before the host activity finishes; with no
        // activity attached, only the removal happens.
        PageStackManager.destroy(this)
        val context = getActivityContext()
        context?.finish()
    }

    override fun getActivityContext(): FragmentActivity? {
        return activity
    }

    override fun getComp(): Component? {
        return component
    }

    override fun getContentView(): View? {
        return view
    }

    override fun getCompPage(): String? {
        return null
    }

    override fun getAttachFragment(): Fragment? {
        return this
    }

    override fun getLifeCycleListeners(): MutableSet<ILifeCycleListener>? {
        return lifeCycleListeners
    }

    override fun getTipView(): TipView? {
        // The tip view is created on first request and added to fill the container. If the
        // container is null at that point, the view is never attached, since later calls find it
        // already created.
        if (tipView == null) {
            tipView = DefaultPageTipView(context, false)
            container?.addView(
                tipView?.view,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

        }

        return tipView
    }

    override fun getTitleView(): TitleViewInterface? {
        return null
    }

    override fun getWebView(): WebView? {
        return getWebViewInstance()
    }

    override fun getWebViewLastLoadUrl(): String? {
        // Both URL getters report the web view's current URL rather than a recorded one.
        return webView?.url
    }

    override fun getWebViewLoadedUrl(): String? {
        return webView?.url
    }

    override fun goBack() {
        // Moving back discards the component and marks JS not ready, so setJSBridgeStatus stays
        // silent until the bridge calls setJsReady again.
        if (!isCanGoBack) {
            return
        }

        if (getWebViewInstance() != null) {
            component = null
            isJsReady = false
            getWebViewInstance()?.goBack()
        }
    }

    override fun goForward() {
        if (!isCanGoForward) {
            return
        }

        if (getWebViewInstance() != null) {
            component = null
            getWebViewInstance()?.goForward()
        }
    }

    override fun isCanGoBack(): Boolean {
        getWebViewInstance()?.let {
            return it.canGoBack()
        }
        return false
    }

    override fun isCanGoForward(): Boolean {
        getWebViewInstance()?.let {
            return it.canGoForward()
        }
        return false
    }

    override fun loadPage(url: String?) {
        getWebViewInstance()?.loadUrl(url)

    }

    override fun onCompPageLoaded() {

    }

    override fun postMessage(funcName: String?) {

    }


    override fun registerLifeCycleListener(listener: ILifeCycleListener?) {
        if (listener != null) {
            lifeCycleListeners.add(listener)
        }
    }

    override fun removeLifeCycleListener(listener: ILifeCycleListener?) {
        if (lifeCycleListeners.isNotEmpty()) {
            lifeCycleListeners.remove(listener)
        }
    }

    override fun setInjectJavaScript(injectJavaScript: Boolean): Boolean {
        return injectJavaScript
    }

    override fun setJSBridgeStatus(status: Boolean) {
        // Status calls made before setJsReady are dropped, not queued.
        if (isJsReady) {
            if (status) {
                JsSdkBridge.instance()
                    .loadJavascript(this, "javascript:window.YA._setStatus(true)")
            } else {
                JsSdkBridge.instance()
                    .loadJavascript(this, "javascript:window.YA._setStatus(false)")
            }
        }

    }

    override fun setJsReady() {
        isJsReady = true

    }

    override fun setOnScrollListener(onScrollListener: ScrollWebView.OnScrollListener?) {

    }

    override fun setTipView(tipView: TipView?) {
        this.tipView = tipView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Listeners hear only real changes. Starting from false, a first call with false notifies
        // nobody, and true followed by true notifies once.
        if (this.isVisibleToUser != isVisibleToUser) {

            for (client in lifeCycleListeners) {
                client.visibleToUserChanged(isVisibleToUser)
            }
        }
        this.isVisibleToUser = isVisibleToUser
    }

    override fun startPage(intent: Intent?): NativeResponse {
        // Only an intent carrying a data URI is handled, through the same scheme handler as
        // in-page app links; a null intent or null data yields a failure response.
        if (intent != null) {
            val uri = intent.data
            if (uri != null) {
                SchemaController.handleSchemeJump(activity, uri.toString())
                return NativeResponse.success()
            }
        }

        return NativeResponse.fail()
    }

    override fun startPageForResult(intent: Intent?, callback: IHybridContainer.PageCallback?) {

    }
}
