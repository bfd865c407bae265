/*
 * Exposes native calls to a page's JavaScript. The getters return client and user details as JSON
 * strings right away. Every UI-changing call is posted through postToMain onto the main looper,
 * where a companion helper acts on the hosting BaseWebViewFragment. All posts share one lazily
 * created Handler; destroy drops what is queued and blocks later posts, so it belongs in the
 * page's teardown. Every fragment access is null-guarded, so a null fragment turns each call into
 * a no-op.
 */
package app.config2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talreto.common.android.lib.util.UtilLog
import com.google.gson.Gson
import com.galtefen.android.xike.MainApplication
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.container.web.BaseWebViewFragment
import com.galtefen.android.xike.container.web.SchemaController
import app.account.AccountManager

class JsBridge(private val fragment: BaseWebViewFragment?) {
    /**
     * Created on the first postToMain and cleared by destroy; it holds every posted UI action
     * until the main thread runs it.
     */
    private var handler: Handler? = null
    /**
     * Once true it stays true: postToMain then returns at once, so no UI action runs after
     * teardown.
     */
    private var destroyed = false

    @JavascriptInterface
    fun closeWebView() {
        UtilLog.d("JSBridge", "closeWebView")
        // The activity is read on the calling thread before posting, so the one hosting the
        // fragment at call time is the one finished, even if the fragment detaches before the
        // runnable runs.
        val activity = fragment?.activity
        postToMain(Runnable { finishActivity(activity) })
    }

    @JavascriptInterface
    fun getClientInfo(): String {
        // Stays empty when anything throws, so the page gets "" rather than an error; otherwise it
        // becomes a JSON object with the five keys set below.
        var clientInfo = ""
        try {
            val infoMap = HashMap<String, String?>()
            infoMap["channel"] = MainApplication.getInstanceDelegate().getChannel()
            infoMap["device_model"] = Build.MODEL
            infoMap["device_software_version"] = Build.VERSION.RELEASE
            // The API level as text, e.g. "33", while device_software_version carries the release
            // string.
            infoMap["osversion"] = java.lang.String.valueOf(Build.VERSION.SDK_INT)
            infoMap["app_version"] = "2.8.2"
            clientInfo = Gson().toJson(infoMap)
        } catch (ignore: Throwable) {
        }
        return clientInfo
    }

    @JavascriptInterface
    fun getUserInfo(): String {
        // Logged-out users still get all five keys: hasLogin false, the device token, and empty
        // uid, nickname and avatar. Nickname and avatar are empty in both branches, and any
        // failure returns "".
        var userInfo = ""
        try {
            val infoMap = HashMap<String, Any?>()
            val accountMgr = AccountManager
            val isLoggedIn: Boolean = accountMgr.isLoggedIn()
            infoMap.put("hasLogin", isLoggedIn)
            infoMap.put("deviceId", MainApplication.getInstanceDelegate().getDeviceToken())
            if (isLoggedIn) {
                infoMap.put("uid", accountMgr.getCurrentAccountId().toString())
                infoMap.put("nickname", "")
                infoMap.put("avatar", "")
            } else {
                infoMap.put("uid", "")
                infoMap.put("nickname", "")
                infoMap.put("avatar", "")
            }
            userInfo = Gson().toJson(infoMap)
        } catch (ignore: Throwable) {
        }
        return userInfo
    }

    @JavascriptInterface
    fun hideLoadingView() {
        UtilLog.d("JSBridge", "------hideLoadingView ")
        // On the main thread this goes through hideLoadingOnMain, which calls the fragment's
        // showDialog.
        postToMain(Runnable { hideLoadingOnMain(this@JsBridge) })
    }

    @JavascriptInterface
    fun hideTitleBar() {
        // Both title-bar calls end in updateStatusBarLayout, with false here and true in
        // showTitleBar.
        postToMain(Runnable { hideTitleBarOnMain(this@JsBridge) })
    }

    /**
     * A second call only sets the flag again, since the handler is already null.
     * removeCallbacksAndMessages(null) drops every runnable still queued, so an action posted just
     * before teardown never reaches the fragment.
     */
    fun destroy() {
        destroyed = true
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
        }
        handler = null
    }

    /**
     * JavascriptInterface methods are called off the main thread; posting to a Handler on the main
     * looper runs each runnable there in posting order, which the view changes in the companion
     * need.
     */
    fun postToMain(r: Runnable?) {
        if (destroyed) return
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.post(r)
    }

    /**
     *
     * @param label 按钮文字
     * @param target 点击后的跳转地址
     */
    @JavascriptInterface
    fun setNavbarRightButton(label: String?, target: String?) {
        UtilLog.d("JSBridge", "------setNavbarRightButton $label,$target")
        // Both texts are required: a null, empty or whitespace-only label or target returns before
        // anything is posted, leaving the current button unchanged.
        if (label.isNullOrBlank() || target.isNullOrBlank()) {
            return
        }
        postToMain(Runnable { setNavbarButtonOnMain(this@JsBridge, label, target) })
    }

    @JavascriptInterface
    fun showLoadingView() {
        UtilLog.d("JSBridge", "------showLoadingView ")
        // Delegates to the Boolean overload, which posts showLoadingOnMain.
        showLoadingView(false)
    }

    @JavascriptInterface
    fun showTitleBar() {
        postToMain(Runnable { showTitleBarOnMain(this@JsBridge) })
    }

    @JavascriptInterface
    fun showToast(msg: String?) {
        postToMain(Runnable { showToastOnMain(this@JsBridge, msg) })
    }

    @JavascriptInterface
    fun showLoadingView(isShow: Boolean) {
        postToMain(Runnable { showLoadingOnMain(this@JsBridge) })
    }

    /**
     * These helpers run only from runnables posted by postToMain, so they touch views on the main
     * thread; being in the companion, they can still read each bridge's private fragment.
     */
    companion object {
        private fun finishActivity(activity: FragmentActivity?) {
            activity?.finish()
        }

        private fun hideLoadingOnMain(bridge: JsBridge) {
            bridge.fragment?.showDialog()
        }

        private fun hideTitleBarOnMain(bridge: JsBridge) {
            bridge.fragment?.updateStatusBarLayout(false)
        }

        private fun setNavbarButtonOnMain(
            bridge: JsBridge,
            label: String?,
            target: String?
        ) {
            // Returns without a change when the fragment or its view is gone, e.g. a post that
            // runs after the view was destroyed but before destroy was called.
            val rightText: TextView =
                bridge.fragment?.getView()?.findViewById<TextView>(R.id.tv_right_text)
                    ?: return
            rightText.visibility = View.VISIBLE
            rightText.text = label
            // Each call replaces the previous click listener, so the button always opens the
            // latest target.
            rightText.setOnClickListener { v -> openNavbarLink(bridge, target, v) }
        }

        private fun openNavbarLink(
            bridge: JsBridge,
            target: String?,
            v: View
        ) {
            SchemaController.openLink(bridge.fragment?.activity, target)
        }

        private fun showLoadingOnMain(bridge: JsBridge) {
            bridge.fragment?.showLoadingDialog()
        }

        private fun showTitleBarOnMain(bridge: JsBridge) {
            bridge.fragment?.updateStatusBarLayout(true)
        }

        private fun showToastOnMain(bridge: JsBridge, msg: String?) {
            bridge.fragment?.showToast(msg)
        }
    }
}
