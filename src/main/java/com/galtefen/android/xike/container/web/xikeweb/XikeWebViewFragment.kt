/*
 * Shows one web page as a fragment configured from its argument bundle and reports its lifecycle
 * to the page's script. newInstance fills the bundle, onCreate copies the uri and disableBack flag
 * from it, and onViewCreated adds the head bar when one is requested. Hiding, showing and view
 * teardown send the app_view_hide, app_view_show and app_view_unload callbacks. The record bridge
 * is released in onDestroyView and the player bridge in onDestroy.
 */
package com.galtefen.android.xike.container.web.xikeweb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.bindBundle
import com.galtefen.android.xike.container.web.BaseWebViewFragment
import com.galtefen.android.xike.container.web.player.WebPlayerBridge
import com.galtefen.android.xike.container.web.record.WebRecordBridge
import com.galtefen.android.xike.container.web.successJson

class XikeWebViewFragment : BaseWebViewFragment() {
    /**
     * Fallback for pageUrl when the arguments lack a uri; it is filled in onCreate.
     */
    private var uri: String = ""

    var disableBack = false
    val recordBridge: WebRecordBridge = WebRecordBridge(this)
    /**
     * Lazy, but created in onCreate through attachService and released in onDestroy.
     */
    val playerJsBridge: WebPlayerBridge by lazy { WebPlayerBridge(this) }

    override val pageUrl: String
        get() = arguments?.getString(ARG_URI) ?: uri

    override val titleText: String
        get() {
            val text = arguments?.getString(ARG_NAME).orEmpty()
            UtilLog.d(TAG, "getWebPageTitle $text")
            return text
        }

    /**
     * visible mirrors onHiddenChanged; portrait is set by the activity's setOrientation and read
     * back when this page is revealed on back navigation.
     */
    var visible = true
    var portrait = true

    fun canGoBack(): Boolean {
        // False while no WebView exists.
        return webView?.canGoBack() ?: false
    }

    fun goBack() {
        webView?.goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilLog.d(TAG, "------onCreate")
        UtilLog.printBundle(TAG, arguments)
        uri = arguments?.getString(ARG_URI) ?: uri
        // A fragment built without newInstance has no arguments and defaults to allowing back.
        disableBack = arguments?.getBoolean(ARG_DISABLE_BACK) ?: false
        playerJsBridge.attachService(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        UtilLog.d(TAG, "------onCreateView ")
        UtilLog.printBundle(TAG, arguments)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        UtilLog.d(TAG, "----onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the screen awake for as long as this page's view is attached.
        view.keepScreenOn = true
        if (arguments?.getBoolean(ARG_SHOW_HEAD_BAR, false) == true) {
            showContentLater()
            setupHeadBar(view, arguments?.getString(ARG_NAME))
        }
        UtilLog.d(TAG, "------onViewCreated")
    }

    override fun onNavBack() {
        UtilLog.d(logTag, "navBack")
        // 禁用返回时,仅在占位视图可见时才允许返回
        if (disableBack && placeholderView?.visibility != View.VISIBLE) {
            return
        } else {
            (activity as XiKeWebActivity).onBackPressed()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visible = !hidden
        // Only sent when a WebView exists to receive it.
        if (webView != null) {
            callJsCallback(
                if (hidden) "app_view_hide" else "app_view_show",
                successJson("")
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        playerJsBridge.release()
    }

    override fun onDestroyView() {
        // Sent before the base teardown runs and before the record bridge is released.
        callJsCallback(
            "app_view_unload",
            successJson("")
        )
        super.onDestroyView()
        recordBridge.release()
        UtilLog.d(TAG, "----onDestroyView")
    }

    companion object {

        private const val TAG = "WebViewFragment"
        private const val ARG_NAME = "arg.name"
        private const val ARG_URI = "arg.uri"
        private const val ARG_SHOW_HEAD_BAR = "arg.showHeadBar"
        private const val ARG_DISABLE_BACK = "arg.disableBack"

        fun newInstance(
            url: String?,
            name: String?,
            showHeadBar: Boolean,
            disableBack: Boolean
        ): XikeWebViewFragment {
            // A disableBack of true makes the host activity pop this page on back instead of
            // walking the WebView history.
            return XikeWebViewFragment().bindBundle {
                putString(ARG_NAME, name)
                putString(ARG_URI, url)
                putBoolean(ARG_SHOW_HEAD_BAR, showHeadBar)
                putBoolean(ARG_DISABLE_BACK, disableBack)
            }
        }
    }
}
