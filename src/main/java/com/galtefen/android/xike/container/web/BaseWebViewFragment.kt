/*
 * Hosts a Tencent X5 WebView page inside a fragment. onCreateView builds a main-looper
 * FragmentHandler and a pending-task queue, and onViewCreated configures the WebView, JS bridge
 * and clients, loads pageUrl, then posts a ready signal to the handler. Tasks sent through
 * postTask before that signal are parked in pendingTasks and replayed in order once isReady flips,
 * so UI work requested early waits until the views are set up. BriveRix monitoring follows the
 * fragment lifecycle, and the first error, timeout or result is forwarded to WebLoadTracker once,
 * guarded by briveRixReported, which is kept across saved state. onDestroyView drops the handler,
 * destroys the WebView and releases the binding.
 */
package com.galtefen.android.xike.container.web

import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.briverix.web.MonitorResult
import app.briverix.web.MonitoredView
import app.briverix.web.BriveRix
import app.briverix.web.BriveRixListener
import app.analytics.WebLoadTracker
import app.ui.binding.WebPageBinding
import ui.dialog.LoadingIndicator
import app.startup2.RenderConfigStartup
import app.util2.RunMode
import app.util2.ServerConfig
import app.util2.WebUrlInterceptor
import app.config2.JsBridge
import app.config2.OfflineWebViewClient
import app.config2.WebViewHelper
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.h5offline.bean.CacheFile
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.web.share.WebShareBridge
import com.galtefen.android.xike.view.toast.QToast
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedList

/**
 * Base for web page fragments; subclasses choose the page and how it looks by overriding
 * titleText, pageUrl and userAgent.
 */
open class BaseWebViewFragment : BaseFragment(),
    LoadingIndicator,
    MonitoredView {

    companion object {
        /**
         * Built once when the companion is first used, from the ServerConfig domain; initWebView
         * syncs cookies for it as well as for pageUrl.
         */
        val baseUrl: String = "https://m.${ServerConfig.getDomainName()}.com"

        /**
         * Holds the fragment only weakly, so messages still queued on the main looper do not keep
         * a destroyed fragment alive; once it is collected, messages fall through to the default
         * handling.
         */
        class FragmentHandler(fragment: BaseWebViewFragment, looper: Looper) :
            Handler(looper) {
            var fragmentRef: WeakReference<BaseWebViewFragment>? =
                WeakReference(fragment)

            override fun handleMessage(msg: Message) {
                val fragment = fragmentRef?.get()
                if (fragment == null) {
                    super.handleMessage(msg)
                    return
                }
                when (msg.what) {
                    // 表示当前需要执行task
                    1 -> {
                        //如果页面已经初始化完成，则直接post
                        if (fragment.isReady) {
                            // Reposting puts the task behind messages already queued on the same
                            // looper rather than running it inline.
                            post(msg.obj as Runnable)
                        } else {
                            //如果当前页面还没有初始化完成，则先缓存，等初始化完成后再执行
                            fragment.pendingTasks?.add(msg.obj as Runnable)
                        }
                    }
                    2 -> { // 表示页面已经初始化完成
                        // The flag is set before draining, so a task that arrives during the drain
                        // is posted directly instead of being cached.
                        fragmentRef!!.get()!!.isReady = true
                        // The size is read once and each poll removes the head, so three cached
                        // tasks become three posts in the order they were queued.
                        for (i in 0 until (fragment.pendingTasks?.size ?: 0)) {
                            post(fragment.pendingTasks?.poll()!!)
                        }
                    }
                }
                // Clears the runnable from the message before it is recycled.
                msg.obj = null
                super.handleMessage(msg)
            }
        }

        /**
         * 捕获异常的Runnable
         */
        class SafeRunnable(private val task: Runnable) : Runnable {
            companion object {
                private const val TAG = "SafetyRunnable"
            }

            override fun run() {
                try {
                    task.run()
                } catch (e: Exception) {
                    // Only Exception is caught, so one failing task is logged and skipped while
                    // later queued tasks still run.
                    UtilLog.e(TAG, e)
                }
            }
        }


        /**
         * Runs from the post in onViewCreated; if the fragment has lost its context by then, no
         * ready signal is sent.
         */
        private fun flushPending(fragment: BaseWebViewFragment) {
            fragment.context ?: return
            fragment.scheduleFlush()
        }

        private fun evaluateJsCallback(
            callback: String?,
            fragment: BaseWebViewFragment,
            params: String
        ) {
            // A null or blank callback means the page asked for no reply.
            if (callback.isNullOrBlank()) return
            // Loading a javascript: URL runs the escaped callback script inside the current page.
            fragment.contentWebView?.loadUrl(createCallback(callback, params))
        }

        private fun hidePlaceholder(fragment: BaseWebViewFragment) {
            fragment.placeholderView?.visibility = View.GONE
        }

        /**
         * These wrappers let the monitor listener reach the fragment's private members.
         */
        fun getPageType(fragment: BaseWebViewFragment): Int {
            return fragment.getPageType()
        }

        fun getStartTime(fragment: BaseWebViewFragment): Long {
            return fragment.startTime
        }

        fun reportBriveRix(
            fragment: BaseWebViewFragment,
            monitorResult: Int,
            url: String?,
            pageType: Int,
            costMs: Long
        ) {
            fragment.reportMonitorResult(monitorResult, url, pageType, costMs)
        }

        private fun onFileChosen(fragment: BaseWebViewFragment, uri: Uri?) {
            // With no pending chooser request the result is ignored; otherwise the request is
            // answered once and cleared.
            val callback = fragment.filePathCallback ?: return
            if (uri != null) {
                callback.onReceiveValue(arrayOf(uri))
            } else {
                callback.onReceiveValue(null)
            }
            fragment.filePathCallback = null
        }

        private fun onCastButtonClick(fragment: BaseWebViewFragment, view: View) {
            // The fixed command is routed through SchemaController with this fragment.
            SchemaController.handleBridgeCommand(
                "qmjscall://xike/start_cast_screen",
                fragment
            )
        }

        private fun reloadPage(fragment: BaseWebViewFragment, view: View) {
            fragment.contentWebView?.reload()
        }

        private fun showContent(fragment: BaseWebViewFragment) {
            // Makes the placeholder view visible and applies the head bar with titleText.
            fragment.placeholderView?.visibility = View.VISIBLE
            fragment.setHeadBar(fragment.binding.root, fragment.titleText)
        }
    }

    protected open val titleText: String
        get() = ""

    open val pageUrl: String
        get() = ""

    open val userAgent: String
        get() = ""

    open val isMonitorEnabled: Boolean
        get() = true

    override fun getLayoutResId(): Int = R.layout.web_page


    /**
     * Returns 1 when loading finished without error, 2 when it finished with an error, and 3 when
     * it has not finished or no client exists yet.
     */
    private fun getPageType(): Int {
        return if (webClient?.isPageFinished() == true) {
            if (webClient?.isError() == true) 2 else 1
        } else {
            3
        }
    }

    var placeholderView: View? = null
        private set
    var contentWebView: WebView? = null
        private set
    // Subclasses and hosts read the page view under these names.
    @get:JvmName("webViewValue")
    val webView: WebView? get() = contentWebView
    fun getWebViewInstance(): WebView? = contentWebView
    var container: ViewGroup? = null
        private set

    private var _binding: WebPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding: WebPageBinding
        get() = _binding!!

    private var webClient: OfflineWebViewClient? = null
    private var jsBridge: JsBridge? = null
    private var fileChooserLauncher: ActivityResultLauncher<String>? = null
    /**
     * A pending file-chooser request, answered by onFileChosen or cancelFileChooser, which both
     * reset it to null.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Volatile because postTaskDelayed may read it from any thread while the handler writes it on
     * the main thread.
     */
    @Volatile
    var isReady: Boolean = false
    private var handler: Handler? = null
    var pendingTasks: LinkedList<Runnable>? = null
        private set
    var offlineCache: Map<String, CacheFile>? = null
        private set
    private var startTime: Long = 0L
    /**
     * Makes sure only the first monitor outcome is reported; it is saved and restored with the
     * instance state.
     */
    private var briveRixReported = false
    override var dialog: CommonDialog? = null

    val briveRix: BriveRix = BriveRix()
    /**
     * Maps monitor outcomes to report codes: error 0, timeout 1, result 2, each with the time
     * elapsed since startBriveRix.
     */
    private val monitorCallback = object : BriveRixListener {
        override fun onMonitorError(code: Int, msg: String?) {
            UtilLog.d("InitBriveRix", "onMonitorError code = $code msg = $msg")
            // Cost is measured from startBriveRix, and startTime stays 0 until that call runs.
            val costTime = System.currentTimeMillis() - getStartTime(this@BaseWebViewFragment)
            reportBriveRix(
                this@BaseWebViewFragment,
                0,
                this@BaseWebViewFragment.pageUrl,
                getPageType(this@BaseWebViewFragment),
                costTime
            )
        }

        override fun onResult(result: MonitorResult?) {
            UtilLog.d("InitBriveRix", "onResult")
            val costTime = System.currentTimeMillis() - getStartTime(this@BaseWebViewFragment)
            reportBriveRix(
                this@BaseWebViewFragment,
                2,
                this@BaseWebViewFragment.pageUrl,
                getPageType(this@BaseWebViewFragment),
                costTime
            )
        }

        override fun onTimeOut() {
            // While the fragment is not visible a timeout is ignored, leaving the report to a
            // later callback.
            if (!this@BaseWebViewFragment.isVisible) return
            UtilLog.d("InitBriveRix", "onTimeOut")
            val costTime = System.currentTimeMillis() - getStartTime(this@BaseWebViewFragment)
            reportBriveRix(
                this@BaseWebViewFragment,
                1,
                this@BaseWebViewFragment.pageUrl,
                getPageType(this@BaseWebViewFragment),
                costTime
            )
        }
    }

    /**
     * The GetContent result comes back through onFileChosen.
     */
    fun openFilePicker() {
        fileChooserLauncher?.launch("image/*")
    }

    fun startBriveRix() {
        startTime = System.currentTimeMillis()
        briveRix.startMonitor(this)
    }

    private fun initBriveRix() {
        // This is a static BriveRix setting: the H5 check is on only when pageUrl is on the render
        // whitelist.
        BriveRix.setH5CheckEnabled(RenderConfigStartup.instance.isWhiteListed(this.pageUrl))
        BriveRix.addMonitorListener(monitorCallback)
    }

    // 通知 handler 页面已就绪，执行缓存的任务
    fun scheduleFlush() {
        if (this.handler != null) {
            val message = Message.obtain()
            message.what = 2
            this.handler?.sendMessageDelayed(message, 0L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBriveRix()
        briveRix.onPageCreate()
        // The launcher is registered during creation, before the fragment is started, as the
        // Activity Result API requires.
        fileChooserLauncher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                onFileChosen(this, uri)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each view gets its own main-looper handler and an empty queue.
        val looper: Looper = Looper.getMainLooper()
        this.handler = FragmentHandler(this, looper)
        this.pendingTasks = LinkedList()
        this._binding = WebPageBinding.inflate(inflater, container, false)

        return this.binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        briveRix.onPageFinish()
        BriveRix.removeMonitorListener(monitorCallback)
    }

    override fun onDestroyView() {
        synchronized(this) {
            // Removes every queued callback and message; once handler is null, postTaskDelayed
            // drops new tasks.
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }

        // The WebView is destroyed while the binding still exists, before it is released below.
        this.destroyWebView()

        super.onDestroyView()
        this.jsBridge?.destroy()
        WebShareBridge.resetCallback()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isReportBriveRix", briveRixReported)
    }

    override fun onStop() {
        super.onStop()
        briveRix.onPageStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        briveRix.onViewCreate()
        this.initViews()
        // Posting defers the ready signal until after onViewCreated returns and the view is
        // attached.
        view.postDelayed(
            {
                flushPending(this)
            },
            0
        )
        this.showLoadingDialog()
        binding.titleText.setOnClickListener { onCastButtonClick(this, it) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // Defaults to true when the key is absent, so a restored state without the flag sends
            // no report.
            briveRixReported = savedInstanceState.getBoolean("isReportBriveRix", true)
        }
    }

    private fun initViews() {
        this.placeholderView = binding.toolbarBar.root
        this.contentWebView = binding.webView
        this.container = binding.fullscreenContainer
        this.initWebView()
        setTitle(this.titleText)
    }

    private fun initWebView() {
        val offlineManager = H5OfflineManager
        // The offline cache map is built only when H5 offline is enabled; otherwise offlineCache
        // stays null.
        if (offlineManager.isEnabled()) {
            this.offlineCache = offlineManager.buildCacheFileMap()
        }

        val helper = WebViewHelper
        this.contentWebView?.let {
            helper.configureWebView(it, false)
            helper.applyUserAgent(it.settings, this.userAgent)
        }
        helper.syncCookies(baseUrl)
        helper.syncCookies(pageUrl)

        val isDebug =
            (MainApplication.holder.instanceDelegate.applicationInfo.flags
                    and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        this.jsBridge = JsBridge(this)
        this.webClient = OfflineWebViewClient(this)
        val chromeClient = DefaultWebChromeClient(this)

        // 移除系统默认注入的 JS 接口
        this.contentWebView?.removeJavascriptInterface("searchBoxJavaBridge_")
        this.contentWebView?.removeJavascriptInterface("accessibility")
        this.contentWebView?.removeJavascriptInterface("accessibilityTraversal")
        // The bridge is exposed to page scripts as window.jscall.
        this.contentWebView?.addJavascriptInterface(this.jsBridge, "jscall")
        this.contentWebView?.setWebViewClient(this.webClient)
        this.contentWebView?.setWebChromeClient(chromeClient)

        briveRix.onPageLoadStart()
        this.loadUrl()
    }

    fun loadUrl() {
        val referer = HashMap<String, String>().apply {
            // In mode zero the Referer points at the test host, for example m.test.<domain>.com;
            // otherwise it points at m.<domain>.com.
            put(
                "Referer", if (RunMode.isModeZero()) "https://m.test.${ServerConfig.getDomainName()}.com"
                else "https://m.${ServerConfig.getDomainName()}.com"
            )
        }
        // The URL passes through WebUrlInterceptor before loading; the log line shows the original
        // pageUrl.
        val url = WebUrlInterceptor.interceptUrl(this.pageUrl)
        this.contentWebView?.loadUrl(url, referer)
        briveRix.onPageLoadStart()
        UtilLog.d("BaseWebViewFragment", "------loadPage url $pageUrl")
    }

    fun handleJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        UtilLog.d("BaseWebViewFragment", "onJsPrompt: url=$url message=$message")
        // Returning false leaves the prompt to the WebView's default handling.
        return false
    }

    // 占位页面结束
    open fun hidePlaceholderLater() {
        // Queued like any other task, so it runs only after the ready signal.
        postTask { hidePlaceholder(this) }
    }

    fun hideLoadingDialog() {
        activity?.let { setLoadingIndicator(it, false) }
    }

    fun showLoadingDialog() {
        activity?.let { setLoadingIndicator(it, true) }
    }

    // The web clients and the JS bridge end the loading state under this name (page finished,
    // hideLoading).
    fun showDialog() = hideLoadingDialog()

    fun showToast(msg: String?) {
        msg?.let {
            QToast.showSafe(it, this.context)
        }
    }

    fun showErrorView() {
        binding.contentLayout.visibility = View.VISIBLE
        // Shows the error content, recolours the bottom bar and wires the retry view to reload the
        // WebView.
        binding.bottomBar.root.setBackgroundResource(com.talreto.common.android.lib.R.color.colorF7F8FB)
        binding.statusBar.retryView.setOnClickListener {
            reloadPage(this, it)
        }
    }

    fun cancelFileChooser() {
        // Answers the pending request with null and clears it.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    // 占位页面展示
    open fun showContentLater() {
        postTask { showContent(this) }
    }

    fun callJsCallback(callback: String?, params: String) {
        UtilLog.d(
            "BaseWebViewFragment",
            "doJsCall callback = $callback params = $params"
        )
        // Posting defers the callback until the page is ready, and SafeRunnable logs any exception
        // it throws.
        postTask {
            evaluateJsCallback(
                callback,
                this,
                params
            )
        }
    }

    /**
     * These MonitoredView overrides expose the WebView and its URLs, returning an empty string
     * when there is none.
     */
    override fun webView(): View? {
        return contentWebView
    }

    override fun getOriginUrl(): String {
        return contentWebView?.originalUrl ?: ""
    }

    override fun getUrl(): String {
        return contentWebView?.url ?: ""
    }

    fun hideErrorView() {
        binding.contentLayout.visibility = View.GONE
    }

    fun destroyWebView() {
        contentWebView?.apply {
            // Stops loading and clears history and child views before destroy, since the WebView
            // cannot be used after destroy.
            stopLoading()
            clearHistory()
            removeAllViews()
            destroy()
        }

    }

    private fun reportMonitorResult(
        monitorResult: Int,
        url: String?,
        pageType: Int,
        costMs: Long
    ) {
        if (briveRixReported) {
            return
        }
        // Removing the listener prevents further monitor callbacks once a result has been sent.
        BriveRix.removeMonitorListener(monitorCallback)
        WebLoadTracker.reportPageLoad(monitorResult, url, pageType, costMs)
        briveRixReported = true
    }


    /**
     * 通过 handler 执行任务，页面就绪前先缓存
     */
    fun postTask(runnable: Runnable) {
        this.postTaskDelayed(runnable, 0)
    }

    fun postTaskDelayed(runnable: Runnable, delayed: Long) {
        // 如果handler已经被释放掉，直接过滤掉任务
        val handler = this.handler ?: return
        val task = SafeRunnable(runnable)
        if (this.isReady) {
            // The delay applies only on this path; before the page is ready the task is sent as a
            // type 1 message without it.
            handler.postDelayed(task, delayed)
        } else {
            val msg = Message.obtain()
            msg.what = 1
            msg.obj = task
            // The message is queued to the main looper, so the task is cached or posted on the
            // main thread, in order with the ready signal.
            handler.sendMessage(msg)
        }
    }
}
