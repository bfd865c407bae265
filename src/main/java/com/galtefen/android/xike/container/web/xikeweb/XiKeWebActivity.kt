/*
 * Hosts a stack of web page fragments in one activity and drives that stack from page commands.
 * The launch intent's extras build the root fragment. dispatchPageControl parses command JSON and
 * opens, closes, pops or rotates pages. Back presses either step through the WebView history or
 * pop to the previous fragment. webFragment caches the top fragment and is refreshed from the
 * fragment manager before each command or back press, and pages opened from commands hide the page
 * below them and carry disableBack, which sends their back presses through the popping branch.
 */
package com.galtefen.android.xike.container.web.xikeweb

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import app.util2.StatusBarUtil
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.web.failureJson
import com.galtefen.android.xike.container.web.page.PageInfo

class XiKeWebActivity : BaseActivity() {

    /**
     * Top fragment cache; it is reassigned from getCurrentWebFragment before use, because removals
     * and recreation leave it outdated.
     */
    private var webFragment: XikeWebViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_xikeweb, true)
        // On recreation the fragment manager restores the stack itself, so adding again would
        // duplicate the root page; webFragment then stays null until the next refresh.
        if (savedInstanceState == null) {
            setupFragmentFromIntent()
        }
    }

    private fun setupFragmentFromIntent() {
        val name = intent.getStringExtra(ARG_NAME).orEmpty()
        val fragment = XikeWebViewFragment.newInstance(
            intent.getStringExtra(ARG_URI),
            name,
            intent.getBooleanExtra(ARG_SHOW_HEAD_BAR, false),
            intent.getBooleanExtra(ARG_DISABLE_BACK, false)
        )
        webFragment = fragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fragment_open_enter,
            R.anim.fragment_open_exit,
            R.anim.fragment_close_enter,
            R.anim.fragment_close_exit
        )
        // The root page is also a back stack entry, so a count of one means only the root is
        // showing.
        transaction
            .add(R.id.fragment_container, fragment, name)
            .addToBackStack(name)
            .commit()
    }

    override fun onBackPressed() {
        handleBackPress(false)
    }

    /**
     * forceBackHandle only matters for a disableBack page with nothing to pop: false lets a page
     * whose WebView still has history swallow the press, and true finishes the activity.
     */
    fun handleBackPress(forceBackHandle: Boolean) {
        webFragment = getCurrentWebFragment()
        val fragment = webFragment

        if (fragment == null) {
            finish()
            return
        }

        if (fragment.disableBack) {
            // Pops only when a page sits above the root and state is not saved, since popping
            // after onSaveInstanceState throws.
            if (supportFragmentManager.backStackEntryCount > 1 &&
                supportFragmentManager.fragments.size > 1 &&
                !supportFragmentManager.isStateSaved
            ) {
                showPreviousFragment()
                supportFragmentManager.popBackStack()
                webFragment = getCurrentWebFragment() // 重新获取回退后当前的Fragment
                webFragment?.let {
                    // Reapplies the orientation the revealed page last requested, which
                    // setOrientation stored on it.
                    setOrientation(it.portrait)
                }
            } else {
                // In this case back does nothing while the WebView has history and the press is
                // not forced; that history is not navigated.
                if (webFragment?.webView != null && !forceBackHandle &&
                    webFragment?.canGoBack() != false
                ) return

                finish()
            }
        } else {
            // Pages without disableBack walk the WebView history first and finish the activity
            // once it is exhausted.
            if (webFragment?.webView == null) {
                finish()
            } else if (webFragment?.canGoBack() == true) {
                webFragment?.goBack()
            } else {
                finish()
            }
        }
    }

    /**
     * Only the last fragment counts; if it is not a web page fragment the result is null and back
     * presses finish the activity.
     */
    private fun getCurrentWebFragment(): XikeWebViewFragment? {
        val fragments = supportFragmentManager.fragments
        if (fragments.isNotEmpty()) {
            val fragment = fragments.last()
            if (fragment != null && fragment is XikeWebViewFragment) {
                return fragment
            }
        }
        return null
    }

    /**
     * Flag 0 keeps the named entry and pops only the entries above it; a null name pops just the
     * top entry.
     */
    private fun popBackStackTo(name: String?) {
        if (webFragment == null) return
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack(name, 0)
        }
    }

    private fun showPreviousFragment() {
        // The page below the top is hidden when the top was opened by openPage, so it is shown
        // again before the pop reveals it.
        val index = supportFragmentManager.fragments.size - 2
        if (index >= 0) {
            supportFragmentManager.fragments[index]?.let { fragment ->
                if (fragment.isHidden) {
                    supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
                }
            }
        }
    }

    private fun handleOpenTarget(target: String?, callbackId: String?) {
        if (target != null && target.startsWith("QMXiKe.")) {
            // Strips the seven-character prefix, so QMXiKe.XKCourseListViewController yields
            // XKCourseListViewController and closes the activity.
            val tag = target.substring(7)
            when (tag) {
                "XKCourseListViewController" -> finish()
                else -> {
                    webFragment?.callJsCallback(callbackId, failureJson(message = "Unknown target $target"))
                }
            }
            return
        }
        // Any other target, including null, is treated as the name of a back stack entry to return
        // to.
        popBackStackTo(target)
    }

    /**
     * Ignored once the activity is finishing; unknown commands fall through without any callback.
     */
    fun dispatchPageControl(command: String, callback: String, params: String?) {
        if (isFinishing || isDestroyed) return
        var paramsJson: JsonObject? = null
        if (!TextUtils.isEmpty(params) && params != null) {
            try {
                // Malformed or non-object params abort the whole command, while empty params leave
                // paramsJson null, so the lookups below get null.
                paramsJson = JsonParser.parseString(params).asJsonObject
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
        webFragment = getCurrentWebFragment()
        UtilLog.d(TAG, "pageControl cmd = $command parmas =$paramsJson")
        when (command) {
            "openPage" -> handleOpenTarget(paramsJson?.get("name")?.asString, callback)
            "closePage" -> closeFragment(paramsJson?.get("name")?.asString)

            "setOrientation" -> setOrientation(paramsJson?.get("orientation")?.asString == "portrait")

            "openNewPage" -> {
                try {
                    // Turns the parsed params back into text to read PageInfo; a null pageInfo
                    // opens nothing.
                    val pageInfo = UtilGson.fromJson<PageInfo>("$paramsJson", PageInfo::class.java)
                    pageInfo?.apply {
                        // A showHeadBar of 1 leaves this activity via Navigator; other values push
                        // a fragment and pass closeCurrentPage as the openPage type.
                        if (showHeadBar == 1) {
                            Navigator.toH5(this@XiKeWebActivity, url.orEmpty(), showHeadBar = true)
                        } else {
                            openPage(name, url.orEmpty(), false, closeCurrentPage)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun closeFragment(name: String?) {
        try {
            // Blank or missing names are ignored; only a fragment whose tag matches is removed,
            // and no back stack entry is recorded.
            if (name == null || name.isBlank()) return
            val fragment = supportFragmentManager.findFragmentByTag(name)
            if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    // 设置竖屏还是横屏
    private fun setOrientation(portrait: Boolean) {
        // Stored on the fragment so handleBackPress can restore it when this page is shown again.
        webFragment?.portrait = portrait
        requestedOrientation = if (portrait) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        if (portrait) {
            StatusBarUtil.setTransparentStatusBar(window)
        } else {
            StatusBarUtil.setFullScreen(window)
        }
    }

    // 打开新的页面
    private fun openPage(
        name: String? = "",
        url: String?,
        showTitleBar: Boolean = false,
        type: Int = 0
    ) {
        // New pages are always created with disableBack true, so back presses on them pop instead
        // of navigating the WebView history.
        val fragment = XikeWebViewFragment.newInstance(url, name, showTitleBar, true)
        webFragment = getCurrentWebFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fragment_open_enter,
            R.anim.fragment_open_exit,
            R.anim.fragment_close_enter,
            R.anim.fragment_close_exit
        )
        // With no current web fragment the transaction is never committed and nothing opens.
        webFragment?.let {
            transaction.hide(it)
                .add(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss()
            // Type 1 replaces the current page: the hidden page is removed by its tag in a task
            // posted 200 ms after the add transaction.
            if (type == 1) {
                it.view?.postDelayed({ closeFragment(it.tag) }, 200)
            }
        }
    }

    companion object {

        private const val TAG = "XiKeWebActivity"
        private const val ARG_NAME = "arg.name"
        private const val ARG_URI = "arg.uri"
        private const val ARG_SHOW_HEAD_BAR = "arg.showHeadBar"
        private const val ARG_DISABLE_BACK = "arg.disableBack"

        /**
         * Does nothing without a context or a non-empty uri.
         */
        fun launch(context: Context?, name: String?, uri: String?, showHeadBar: Boolean = false, disableBack: Boolean = false) {
            if (context == null || uri.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, XiKeWebActivity::class.java)
            intent.putExtra(ARG_NAME, name)
            intent.putExtra(ARG_URI, uri)
            intent.putExtra(ARG_SHOW_HEAD_BAR, showHeadBar)
            intent.putExtra(ARG_DISABLE_BACK, disableBack)
            // An Application context has no task of its own, so NEW_TASK is needed to start an
            // activity from it.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
