/*
 * Hosts the app's main screen: a bottom navigation bar with up to three tabs that swaps between a
 * home, a dashboard and a "mine" fragment in one container. Tab taps route through the
 * item-selected listener to the go* methods, which switch fragments and record the shown
 * fragment's tag in currentFragmentName so the next switch knows what to hide. onCreate wires the
 * restart signal, builds the menu, handles pending push URLs, lesson jumps and notification
 * intents, and syncs the mini player once the player connects. The companion's alive flag mirrors
 * whether an instance exists between onCreate and onDestroy.
 */
package com.galtefen.android.xike.container.navigation

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.talreto.common.android.lib.tools.trigger.TriggerManager
import com.talreto.common.android.lib.util.UtilActivity
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.transparentStatusBar
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.container.home.HomePageFragment
import com.galtefen.android.xike.container.navigation.dashboard.DashboardMainFragment
import com.galtefen.android.xike.container.navigation.dashboard.audio.player.AudioPlayerActivity
import com.galtefen.android.xike.container.navigation.mine.MineFragment
import com.galtefen.android.xike.container.ting.AddTeacherDialogHelper
import com.galtefen.android.xike.container.ting.getOperationInfo
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.push.PermissionBottomViewHolder
import com.galtefen.android.xike.tool.ExchangeCodeHelper
import com.galtefen.android.xike.tool.PlayTools
import com.galtefen.android.xike.tool.update.AppUpdateHelper
import com.galtefen.android.xike.widget.MiniPlayerManager
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import app.abtest.ConfigCenter
import app.account.AccountManager
import app.network.api.ServerUrls
import app.push.PushSchemaHandler
import app.sdkinit.SdkInitializer
import app.util2.setGrayscale
import app.util2.ShareCodeHelper
import app.util2.ReviewAccountUtil.isMarketReviewAccount
import app.analytics.LessonTracker
import app.ui.binding.MainTabsBinding
import app.ui.binding.DialogExchangeCodeBinding

class NavigationActivity : BaseActivity() {
    /**
     * Backing field for the view binding; set in onCreate, so binding must not be read before
     * that.
     */
    private var _binding: MainTabsBinding? = null
    private val binding: MainTabsBinding
        get() = _binding!!
    /**
     * Tag of the fragment currently shown; used as the "from" fragment on each switch and kept
     * across recreation through the saved-state bundle.
     */
    private var currentFragmentName: String? = null

    private val viewModel: NavigationViewModel by viewModels()

    /**
     * Held as a field so the same instance registered with observeForever can be removed in
     * onDestroy.
     */
    private var reStartObserver: Observer<String>? = null
    private var playerStatusListener: IXmPlayerStatusListener? = null

    private lateinit var navView: BottomNavigationView;

    /**
     * Sends the whole task to the background instead of finishing, so the tabs and their fragments
     * stay alive when the user presses back.
     */
    override fun onBackPressed() {
        try {
            moveTaskToBack(true)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = MainTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        alive = true
        UtilLog.d("NavigationActivity", "------onCreate")
        // Any restart-signal value other than "reStart" is only logged.
        reStartObserver = Observer<String> {
            UtilLog.d("NavigationActivity", "------observer reStart $it")
            if (it == "reStart") {
                finishSelf()
            }
        }

        navView = binding.navigation
        // Clearing the ripple and icon tint leaves the drawables' own colours and states visible.
        navView.itemRippleColor = null
        navView.itemIconTintList = null

        // Must run before the listeners are set, since it adds the menu items the listeners and
        // later selectedItemId lookups depend on.
        setupMenu(savedInstanceState)

        navView.setOnItemReselectedListener {
            UtilLog.d("NavigationActivity", "-----onNavi reselected $it")
        }

        navView.setOnItemSelectedListener {
            UtilLog.d("NavigationActivity", "-----onItem selected ${it.title} || $it")
            // Tabs are matched by title text, not by item id, so titles must stay equal to these
            // string resources; an unknown title falls back to the home page, and every branch
            // accepts the selection.
            val bool = when {
                it.title == getString(R.string.xk_exp_main_bottom_dashboard) -> {
                    goDashboard()
                    true
                }
                it.title == getString(R.string.xk_exp_main_bottom_extend) -> {
                    goHomePage()
                    true
                }
                it.title == getString(R.string.xk_exp_main_bottom_my) -> {
                    goMine()
                    true
                }
                else -> {
                    goHomePage()
                    true
                }
            }
            MiniPlayerManager.updateVisibilityForTab(it.title.toString())
            bool
        }

        transparentStatusBar()

        // observeForever is not lifecycle-bound, which is why onDestroy removes this observer
        // explicitly.
        reStartObserver?.let {
            StoreManager.reStartSignal().observeForever(it)
        }
        handlePushUrl()
        // H5 offline is enabled only when the config value is exactly "1"; a missing value
        // defaults to "1", so it is on unless the config says otherwise.
        val h5OfflineEnable = ConfigCenter.getInstance().getStringOrDefault("AppVersion", "QMH5Offline_Android", "1")
        H5OfflineManager.setEnabled(h5OfflineEnable == "1")

        viewModel.getUserInfo()
        setupServices()

        handleLessonJump()

        LessonTracker.trackNotificationPermission(this)

        applyBlackWhiteMode()

        handleIntent(intent)

        // 播放器就绪后初始化 MiniPlayer 并同步当前 tab
        PlayTools.whenConnected {
            UtilLog.d("NavigationActivity", "播放器初始化成功")
            val miniPlayerManager = MiniPlayerManager
            miniPlayerManager.scheduleInit()
            miniPlayerManager.onActivityChanged(this)
            val currentNavItem = navView.menu.findItem(navView.selectedItemId)
            // If no item is selected, findItem returns null and the string "null" is passed as the
            // tab key.
            miniPlayerManager.updateVisibilityForTab(currentNavItem?.title.toString())
        }
    }


    /**
     * Runs after onCreate, restoring the tag so later switches hide the fragment the framework
     * restored rather than falling back to the dashboard default.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentFragmentName = savedInstanceState.getString("current_fragment_name")
    }

    override fun onResume() {
        super.onResume()
        // The benefit callback installs the dialog callback before checking the clipboard, so a
        // code found there can open showExchangeCodeDialog.
        viewModel.getUserBenefit({
            ExchangeCodeHelper.showDialogCallback = { exchangeCode ->
                showExchangeCodeDialog(exchangeCode)
            }
            ExchangeCodeHelper.checkClipboard(this@NavigationActivity, AccountManager.isLoggedIn())
        })
        SdkInitializer.refreshSdkControl()
        
        // 按当前 tab 更新 MiniPlayer
        val currentNavItem = navView.menu.findItem(navView.selectedItemId)
        // An empty key is passed when no tab is selected.
        val tabKey = currentNavItem?.title?.toString() ?: ""
        MiniPlayerManager.updateVisibilityForTab(tabKey)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_fragment_name", currentFragmentName)
    }

    /**
     * The clipboard is read only after the window gains focus, which is when the system allows an
     * app to access it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ShareCodeHelper.checkClipboardShareCode(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer here releases the reference the global signal holds to this
        // activity.
        reStartObserver?.let {
            StoreManager.reStartSignal().removeObserver(it)
        }
        reStartObserver = null
        XmPlayerManager.getInstance(this).removePlayerStatusListener(playerStatusListener)
        playerStatusListener = null
        // Cleared last so explicitStart with ifPossible can launch a new instance once this one is
        // gone.
        alive = false
    }

    /**
     * onNewIntent fires when an existing instance is reused, so notification intents reach
     * handleIntent here as well as in onCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }


    /**
     * The finish is delayed by 200 ms through the nav view's handler rather than called at once
     * from the observer.
     */
    private fun finishSelf() {
        UtilLog.d("NavigationActivity", "-------finishSelf")
        navView.postDelayed({
            finish()
        }, 200L)
    }

    /**
     * A null or blank name falls back to the dashboard tag; the result is null if no fragment with
     * that tag was added yet, e.g. on the very first switch.
     */
    private fun getCurrentFragment(): Fragment? {
        val fromTag = currentFragmentName?.takeIf { it.isNotBlank() }
            ?: DashboardMainFragment::class.java.simpleName
        UtilLog.d("NavigationActivity", "-------getFromFragment before $fromTag")
        return supportFragmentManager.findFragmentByTag(fromTag)
    }

    /**
     * Reuses the fragment already registered under its class simple name, creating one only the
     * first time.
     */
    private fun goDashboard() {
        val tag = DashboardMainFragment::class.java.simpleName
        val dashboardFragment = supportFragmentManager.findFragmentByTag(tag)
        UtilLog.d("NavigationActivity", "------goDashboard fragment $dashboardFragment")
        val from = getCurrentFragment()
        val realFragment = dashboardFragment ?: DashboardMainFragment.newInstance()
        UtilActivity.switchFragments(supportFragmentManager, from, realFragment, R.id.nav_host_fragment_activity_main, false)
        // The literal names match the simple names used as lookup tags, which getCurrentFragment
        // relies on.
        currentFragmentName = "DashboardMainFragment"
    }

    private fun goMine() {
        val tag = MineFragment::class.java.simpleName
        val mineFragment = supportFragmentManager.findFragmentByTag(tag)
        UtilLog.d("NavigationActivity", "------goMine fragment $mineFragment")
        val from = getCurrentFragment()
        val realFragment = mineFragment ?: MineFragment()
        UtilActivity.switchFragments(supportFragmentManager, from, realFragment, R.id.nav_host_fragment_activity_main, false)
        currentFragmentName = "MineFragment"

        // getBadge and removeBadge take the menu item id; 2 is the id given to the "my" item in
        // setupMenu, so opening that tab clears its visible badge.
        val redBadge = navView.getBadge(2)
        if (redBadge?.isVisible == true) {
            applyNavItemState(2)
        }
    }

    private fun goHomePage() {
        val tag = HomePageFragment::class.java.simpleName
        val homeFragment = supportFragmentManager.findFragmentByTag(tag)
        UtilLog.d("NavigationActivity", "------goExtend fragment $homeFragment")
        val from = getCurrentFragment()
        val realFragment = homeFragment ?: HomePageFragment()
        UtilActivity.switchFragments(supportFragmentManager, from, realFragment, R.id.nav_host_fragment_activity_main, false)
        currentFragmentName = "HomePageFragment"
    }

    /**
     * Despite the name, this only removes the badge for the given menu item id.
     */
    private fun applyNavItemState(itemId: Int) {
        navView.removeBadge(itemId)
    }

    /**
     * Menu item ids 0, 1 and 2 equal their order values; when isOversea is false only ids 1 and 2
     * exist, and code elsewhere selects items by these ids.
     */
    private fun setupMenu(savedInstanceState: Bundle?) {
        val isOversea = !isMarketReviewAccount()
        if (isOversea) {
            navView.menu.add(0, 0, 0, getString(R.string.xk_exp_main_bottom_extend))
                .setIcon(R.drawable.navigation_tab_ting)
        }
        navView.menu.add(0, 1, 1, getString(R.string.xk_exp_main_bottom_dashboard))
            .setIcon(R.drawable.navigation_tab_study)
        navView.menu.add(0, 2, 2, getString(R.string.xk_exp_main_bottom_my))
            .setIcon(R.drawable.navigation_tab_my)

        // On recreation the fragment manager restores the fragments itself, so the initial switch
        // runs only on a fresh start.
        if (savedInstanceState == null) {
            // isJumpLesson is nullable; only an explicit true, or a false isOversea, opens on the
            // dashboard, e.g. null with isOversea true shows the home page.
            if (Store.Config.isJumpLesson() == true || !isOversea) {
                goDashboard()
                // Setting the selection also fires the item-selected listener, which switches to
                // the matching fragment again and updates the mini player.
                selectNavItem(1)
            } else {
                goHomePage()
                selectNavItem(0)
            }
        }
    }

    private fun isBlackWhiteMode(): Boolean {
        return ConfigCenter.getInstance().getBooleanOrDefault(
            "SDKControl",
            "EnableBlackWhiteMode",
            false
        )
    }

    private fun selectNavItem(itemId: Int) {
        navView.selectedItemId = itemId
    }

    /**
     * When logged out the trigger condition is not finished here, but setupServices also sets the
     * condition count only when logged in.
     */
    private fun queryAddTeacherDialog() {
        if (!AccountManager.isLoggedIn()) {
            return
        }
        // A null bean shows no dialog, while onComplete still counts one of the trigger conditions
        // as finished.
        viewModel.queryAddTeacherDialog(onSuccess = { bean, showType ->
            bean?.run {
                AddTeacherDialogHelper.instance.showAddTeacherDialog(this, showType, this@NavigationActivity)
            }
        }, onComplete = {
            UtilLog.d("queryAddTeacherDialog", "-----finishOneCondition ")
            TriggerManager.finishOneCondition() }
        )
    }

    private fun setupServices() {
        if (AccountManager.isLoggedIn()) {
            // Sets how many conditions must finish before the trigger callback fires;
            // queryAddTeacherDialog finishes one of them.
            TriggerManager.setTriggerCallbackConditionNum(3)
        }
        AppUpdateHelper.checkUpdate(this)
        queryAddTeacherDialog()
        getOperationInfo(this, viewModel.viewModelScope)
        PermissionBottomViewHolder(this).showPermissionBottomView()
    }

    /**
     * Runs only for logged-in users whose stored flag is explicitly false; a null flag does
     * nothing.
     */
    private fun handleLessonJump() {
        if (!AccountManager.isLoggedIn()) {
            return
        }
        if (Store.Config.isJumpLesson() == false) {
            viewModel.getIsJumpToLessonPage()
            val result = viewModel.jumpLesson
            result.observe(this) {
                if (it == true) {
                    // Selecting id 1 goes through the item-selected listener, which opens the
                    // dashboard.
                    navView.selectedItemId = 1
                }
            }
        }
    }

    private fun handlePushUrl() {
        UtilLog.d("NavigationActivity", "-----handlePushUrl ${StoreManager.pushUrl}")
        // The pending push URL is consumed once: it is cleared after the jump so a later onCreate
        // does not open it again.
        StoreManager.pushUrl?.let { pushUrl ->
            PushSchemaHandler.jumpToUrl(pushUrl, this)
            StoreManager.pushUrl = null
        }
    }

    /**
     * Only intents carrying a non-blank "notification_entry" extra are acted on, and only after
     * the player is connected.
     */
    private fun handleIntent(intent: Intent) {
        val notificationEntry = intent.getStringExtra("notification_entry")
        if (!notificationEntry.isNullOrBlank()) {
            PlayTools.whenConnected {
                val currSound = XmPlayerManager.getInstance(MainApplication.holder.getInstanceDelegate()).currSound
                val track = currSound as? Track
                if (track == null) {
                    return@whenConnected
                }
                // The audio player opens only for a current Track whose play source equals 8002;
                // any other sound or a null current sound is ignored.
                if (track.playSource == 8002) {
                    AudioPlayerActivity.start(this, track.albumId, trackId = track.dataId)
                }
            }
        }
    }

    private fun applyBlackWhiteMode() {
        if (isBlackWhiteMode()) {
            setGrayscale(binding.navigation)
        }
    }

    /**
     * The dialog reference is filled in after the view is built; the click listeners read it only
     * after show, by which time it is set.
     */
    private fun showExchangeCodeDialog(exchangeCode: String) {
        var dialog: DialogFragment? = null
        val view = View.inflate(this, R.layout.dialog_exchange_code, null)
        val dialogBinding = DialogExchangeCodeBinding.bind(view)
        dialogBinding.apply {
            title.text = getString(R.string.xk_exp_exchange_code_theme)
            closeIcon.visibility = View.VISIBLE
            cancelButton.run {
                text = getString(R.string.xk_exp_dialog_cancel)
                setOnClickListener {
                    dialog?.dismissAllowingStateLoss()
                }
            }
            divider.visibility = View.GONE
            exchangeButton.run {
                text = "去兑换"
                setOnClickListener {
                    UtilLog.d("ExchangeCodeHelper", "------showExchangeCodeDialog $exchangeCode")
                    // The config URL, or the default redeem URL, gets the code appended as a
                    // query, e.g. code ABC12 gives "<base>?redeemCode=ABC12".
                    val exchangeUrl = ConfigCenter.getInstance().getStringOrDefault(
                        "AppVersion",
                        "QMExchangeCodePageURL",
                        ServerUrls.getRedeemCodeUrl()
                    ) + "?redeemCode=" + exchangeCode
                    SchemaController.instance.jumpToAction(this@NavigationActivity, exchangeUrl)
                    dialog?.dismissAllowingStateLoss()
                }
            }
        }
        CommonDialog.newInstance(view, debug = true).also { dialog = it }
            .show(supportFragmentManager, CommonDialog::class.simpleName)
    }

    companion object {
        /**
         * Readable anywhere but written only by the activity, true from onCreate until onDestroy.
         */
        var alive: Boolean = false
            get
            private set

        /**
         * With ifPossible true, no start happens while an instance is alive; a null context does
         * nothing, and any exception from building or starting the intent is caught and printed.
         */
        fun explicitStart(context: Context?, bundle: Bundle? = null, uri: Uri? = null, ifPossible: Boolean = false) {
            UtilLog.d("NavigationActivity", "------explicitStart")
            if (context == null) return
            if (ifPossible && alive) return
            try {
                val intent = Intent(context, NavigationActivity::class.java)
                uri?.let {
                    intent.data = it
                }
                bundle?.let {
                    intent.putExtras(it)
                }
                // Starting an activity from a non-activity context such as Application needs
                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (context is Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }
}
