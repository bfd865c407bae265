/*
 * Base for the app's fragments that adds page-timing analytics, error reporting, lifecycle tracing
 * and a shared head-bar setup. onCreate sends a page start, unless a subclass turns this off, and
 * stamps pageStartTime. sendPageEndStat later reports the elapsed time and clears the stamp, so
 * each start yields at most one end. Both reports need a page name from getPageName, which is null
 * by default; the start also accepts a URL instead. The head-bar helpers find views by fixed ids,
 * size the bar from the stored status-bar height and wire the back and extra-action clicks, and
 * the many setup names all lead to setupHeadBarWhite.
 */
package com.galtefen.android.xike.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.setHeight
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.ximalaya.ting.android.xmtrace.PluginAgent

import app.soldato.SoldaToManager

abstract class BaseFragment : Fragment() {
    val logTag: String = this.toString()

    // 页面打点
    private var pageStartTime = 0L
    /**
     * Return false to start timing later by calling sendPageStartStat directly, for example with a
     * page URL.
     */
    open fun shouldSendStartOnCreate(): Boolean {
        return true
    }

    /**
     * Only reportPageError reads this, to decide whether a reported load also ends the page
     * timing.
     */
    open fun shouldTrackPage(): Boolean {
        return true
    }

    @LayoutRes
    open fun getLayoutResId(): Int = R.layout.fragment_with_swipe_refresh

    /**
     * onActivityCreated passes this id to the page-tagging hook; by default it is the same as
     * getLayoutResId.
     */
    @LayoutRes
    open fun getLayoutId(): Int = getLayoutResId()

    /**
     * Holds the last title given to setupHeadBarWhite, so a later call without titleText shows it
     * again.
     */
    private var title: CharSequence = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldSendStartOnCreate()) {
            sendPageStartStat(null)
        }
        UtilLog.d(logTag, "==== onCreate", parentFragment, activity, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        UtilLog.d(logTag, "==== onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Reports the time since the last start. For example, a start stamped at 1000 ms and an end at
     * 4500 ms send a duration of 3500. The reset makes any further call return early until the
     * next start.
     */
    fun sendPageEndStat() {
        UtilLog.d(logTag, "------sendSoldaToPageEnd 111 name: ${getPageName()} ")
        if (TextUtils.isEmpty(getPageName())) {
            return
        }
        if (pageStartTime <= 0L) {
            return
        }
        val pageDuration = System.currentTimeMillis() - pageStartTime
        val traceContent = SoldaToManager.buildTraceContent(
            getPageName() ?: "",
            "pageEnd",
            pageDuration,
            null
        )

        SoldaToManager.sendMessage("strace", traceContent)
        pageStartTime = 0 // reset
        UtilLog.d(logTag, "------sendSoldaToPageEnd 222 name: ${getPageName()} " + "cost: " + pageDuration)
    }

    /**
     * Skips only when both the name and the URL are empty. A non-null name wins as the label, so
     * an empty name with a URL gives an empty label. Without a name, sendPageEndStat never sends
     * the matching end. Calling this twice restamps the start time.
     */
    fun sendPageStartStat(pageUrl: String?) {
        UtilLog.d(logTag, "------sendSoldaToPageStart name: ${getPageName()} ")
        if (TextUtils.isEmpty(getPageName()) && TextUtils.isEmpty(pageUrl)) {
            return
        }
        pageStartTime = System.currentTimeMillis()
        val traceContent = SoldaToManager.buildTraceContent(
            getPageName() ?: (pageUrl ?: ""),
            "pageStart",
            0L,
            null
        )
        SoldaToManager.sendMessage("strace", traceContent)
    }

    open fun getPageName(): String? {
        return null
    }

    /**
     * Runs for both success and failure. The load model goes to page_error_module unless its trace
     * contains "加载错误". When tracking is on, the page timing then ends too.
     */
    open fun reportPageError(success: Boolean, error: Throwable?) {
        // send soldato message error
        val pageName = getPageName()
        if (pageName.isNullOrEmpty()) return
        val model = SoldaToManager.buildLoadModel(pageName, success, error)
        if (!model.traceContent.contains("加载错误")) {
            SoldaToManager.sendMessage("page_error_module", model.traceContent)
        }
        if (shouldTrackPage()) {
            sendPageEndStat()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UtilLog.d(logTag, "==== onViewCreated")
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // registered again for each new view.
        StoreManager.loginStatusChange().observe(viewLifecycleOwner) {
            onLoginStatusChanged()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        UtilLog.d(logTag, "setUserVisibleHint $isVisibleToUser ; view != null ${view != null}")
        PluginAgent.onFragmentHiddenChanged(this, isVisibleToUser)
    }

    open fun onLoginStatusChanged() {
        // default to do nothing.
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so view is set if onCreateView returned one; otherwise
        // null is passed.
        PluginAgent.setBuryPageAndLayoutTag(this, context, view, getLayoutId())
    }

    override fun onDestroy() {
        super.onDestroy()
        UtilLog.d(logTag, "==== onDestroy")
        PluginAgent.onFragmentDestroy(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        PluginAgent.onFragmentHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        PluginAgent.onFragmentPause(this)
        UtilLog.d(logTag, "==== onPause")
    }

    override fun onResume() {
        super.onResume()
        PluginAgent.onFragmentResume(this)
        UtilLog.d(logTag, "==== onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        UtilLog.d(logTag, "==== onSaveInstanceState", outState)
    }

    override fun onStop() {
        super.onStop()
        UtilLog.d(logTag, "==== onStop")
    }

    open fun onRestoreExtras(savedInstanceState: Bundle?) {

    }

    /**
     * The cast throws if the host activity is not a BaseActivity. When the fragment is detached,
     * activity is null and nothing happens.
     */
    open fun onNavBack() {
        UtilLog.d(logTag, "navBack")
        (this.activity as BaseActivity?)?.navigateBack()
    }

    /**
     * This changes only the TextView and not the stored title, so a later setupHeadBarWhite call
     * without titleText puts the stored title back.
     */
    open fun setTitle(title: String) {
        UtilLog.d(logTag, "setTitle $title")
        view?.findViewById<TextView>(R.id.fragment_title)?.apply {
            text = title
        }
    }

    /**
     * When device info is present, a sub-fragment's bar becomes size_72 plus the status-bar
     * height; for example, 216 px plus 63 px gives 279 px. Its guideline takes the status-bar
     * height, or is hidden when that height is 0. Any other fragment's bar shrinks to the
     * status-bar height alone. Without device info, all heights are left unchanged.
     */
    fun setupHeadBarWhite(
        rootView: View,
        titleText: CharSequence? = null,
        isSubFragment: Boolean = true,
        extraTitle: CharSequence? = null,
        onClickNav: ((View) -> Unit)? = null,
        onClickNavExtra: ((View) -> Unit)? = null,
        extraActionTitle: CharSequence? = null,
        onExtraClick: ((View, View) -> Unit)? = null,
    ) {
        val headView = rootView.findViewById<View>(R.id.fragment_head)
        val guideline = rootView.findViewById<View>(com.baijiayun.blive.R.id.guideline)
        val deviceInfo = Store.Config.getDeviceBuildInfo()
        if (deviceInfo != null) {
            val statusBarHeight = deviceInfo.statusBarHeight
            val headHeight = resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_72) + statusBarHeight
            UtilLog.d("setupHeadBarHeight", "------origin $headView  ${resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_72)} modify $headHeight statusBarHeight $statusBarHeight")
            if (isSubFragment) {
                headView?.setHeight(headHeight)
                if (statusBarHeight == 0) {
                    guideline?.visibility = View.GONE
                } else {
                    guideline?.setHeight(statusBarHeight)
                }
            } else {
                headView?.setHeight(statusBarHeight)
            }
        }
        // A null titleText keeps the stored title, while an empty one replaces it.
        val title = titleText ?: this.title
        this.title = title
        val fragmentTitle: TextView? = rootView.findViewById(R.id.fragment_title)
        val fragmentExtraTitle: TextView? = rootView.findViewById(R.id.fragment_extratitle)
        fragmentTitle?.text = title
        val navIcon = rootView.findViewById<ImageView>(R.id.fragment_back_ic)
        val navText = rootView.findViewById<ImageView>(R.id.fragment_back_text)
        // onClickNav replaces the default onNavBack, and onClickNavExtra then runs after whichever
        // action was chosen.
        val onClick: ((View) -> Unit) = onClickNav ?: { _ ->
            onNavBack()
        }
        if (navIcon != null) {
            navIcon.setOnClickListener { view ->
                onClick(view)
                onClickNavExtra?.invoke(view)
            }
        }
        if (navText != null) {
            navText.setOnClickListener { view ->
                onClick(view)
                onClickNavExtra?.invoke(view)
            }
        }
        // The action is shown only when a title is given, and a later call without one does not
        // hide it again. The callback receives the clicked view and the same TextView.
        if (extraActionTitle != null) {
            val extraAction = rootView.findViewById<TextView>(R.id.fragment_head_extra_text)
            extraAction?.apply {
                visibility = View.VISIBLE
            }
            extraAction?.text = extraActionTitle
            extraAction?.setOnClickListener {
                onExtraClick?.invoke(it, extraAction)
            }
        }
    }

    // The other names subclasses set the head bar up under; each leads to setupHeadBarWhite. A
    // replacing back action comes as event/onTitleLeftClickListener, an added one as onBackClick.
    fun setupHeadBar(rootView: View, title: CharSequence? = null, onBackClick: ((View) -> Unit)? = null,
        accessText: CharSequence? = null, onAccessClick: ((View, View) -> Unit)? = null,
        event: ((View) -> Unit)? = null, onTitleLeftClickListener: ((View) -> Unit)? = null) =
        setupHeadBarWhite(rootView, title, onClickNav = event ?: onTitleLeftClickListener,
            onClickNavExtra = onBackClick, extraActionTitle = accessText, onExtraClick = onAccessClick)

    /**
     * onBackClick runs in addition to the default back action and does not replace it.
     */
    fun setupToolbar(rootView: View, title: CharSequence? = null, onBackClick: ((View) -> Unit)? = null) =
        setupHeadBar(rootView, title, onBackClick)

    fun setupTitleBar(rootView: View, title: CharSequence? = null, onBackClick: ((View) -> Unit)? = null,
        onTitleLeftClickListener: ((View) -> Unit)? = null) =
        setupHeadBar(rootView, title, onBackClick, onTitleLeftClickListener = onTitleLeftClickListener)

    /**
     * event replaces the default back action.
     */
    fun initTitleBar(rootView: View, title: CharSequence? = null, event: ((View) -> Unit)? = null) =
        setupHeadBar(rootView, title, event = event)

    /**
     * Both of these only set the title and keep the default back action.
     */
    fun setTitleBar(rootView: View, title: CharSequence? = null) = setupHeadBar(rootView, title)

    fun setHeadBar(rootView: View, title: CharSequence? = null) = setupHeadBar(rootView, title)

    /**
     * A height of 0 hides the bar, and a later non-zero height only resizes it without making it
     * visible again.
     */
    fun setHeadBarHeight(rootView: View, height: Int) {
        rootView.findViewById<View>(R.id.fragment_head).apply {
            if (height == 0) {
                this?.visibility = View.GONE
            } else {
                this?.setHeight(height)
            }
        }
    }

    fun setBackIconVisible(rootView: View, visible: Boolean) {
        rootView.findViewById<ImageView>(R.id.fragment_back_ic).apply {
            this?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setTitleVisible(rootView: View, visible: Boolean) {
        rootView.findViewById<TextView>(R.id.fragment_title).apply {
            this?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Missing device info counts as a status-bar height of 0, so hiding then leaves the bar gone
     * rather than as a status-bar-high strip. When visible, the bar gets the same full height that
     * setupHeadBarWhite gives a sub-fragment.
     */
    open fun updateStatusBarLayout(visible: Boolean) {
        view?.let { rootView ->
            val deviceInfo = Store.Config.getDeviceBuildInfo()
            val statusBarHeight = deviceInfo?.statusBarHeight ?: 0
            if (visible) {
                // 可见，恢复原高度
                val modifyHeight = statusBarHeight + resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_72)
                setHeadBarHeight(rootView, modifyHeight)
            } else {
                // 不可见
                setHeadBarHeight(rootView, statusBarHeight)
            }
            setBackIconVisible(rootView, visible)
            setTitleVisible(rootView, visible)
        }
    }
}
