/*
 * Runs the launch screen: it waits out what is left of a three-second startup window and then
 * either asks for privacy-policy consent or moves on to the update check and the next screen.
 * onCreate posts startupRunnable, which runs the login check once consent exists and then calls
 * scheduleNavigation. That method sends SplashHandler a message 500 ms later, and the message's
 * arg1 picks between showPolicyDialog and checkAppUpdate. The dialog's agree path records consent,
 * stores the policy version and then joins checkAppUpdate, which leads to navigateNext. onDestroy
 * removes the pending runnable and handler messages, so nothing fires after the activity is gone.
 */
package com.galtefen.android.xike.container.splash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.basemode.BaseModeActivity
import com.galtefen.android.xike.container.login.bean.LoginBean
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.model.DeviceBuildInfo
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.tool.update.AppUpdateHelper
import com.galtefen.android.xike.view.toast.QToast
import app.account.AccountManager
import app.analytics.DnsTracker
import app.config3.AppConfig
import app.ui.binding.ConstraintRootBinding
import app.ui.binding.DialogBaseModeBinding
import ui.dialog.LoadingIndicator
import k.y.a.e.g.e.loginconfig.LoginConfig
import app.cast.viewmodel.ItemViewModel
import app.startup2.HttpClientStartup
import app.util2.ClickableLinkSpan
import app.util2.GlobalMMKVHolder
import app.util2.LoginUtil
import app.util2.NetworkUtil2
import app.network.api.ServerUrls
import app.abtest.ConfigCenter
import k.d0.d.a.login.callback.ResultCallback
import java.lang.ref.WeakReference

/**
 * Implements LoadingIndicator, whose dialog property is overridden below and whose
 * setLoadingIndicator is switched on and off around the policy agree path.
 */
class SplashActivity : AppCompatActivity(), LoadingIndicator {

    companion object {
        /**
         * A null context returns without doing anything. Callers outside an Activity must pass
         * isNewTask = true, because Android requires FLAG_ACTIVITY_NEW_TASK to start an activity
         * from a non-Activity context.
         */
        fun startSplash(context: Context?, isNewTask: Boolean) {
            if (context == null) {
                return
            }
            val splash = Intent(context, SplashActivity::class.java)
            if (isNewTask) {
                splash.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(splash)
        }
    }

    private lateinit var binding: ConstraintRootBinding
    override var dialog: CommonDialog? = null

    /**
     * Created only in scheduleNavigation, so it stays null until the startup runnable has run. It
     * also gates the delayed step of the agree path.
     */
    private var handler: SplashHandler? = null
    /**
     * Kept so that onDestroy can cancel the startup runnable if the activity ends before the delay
     * elapses.
     */
    private var startupRunnable: Runnable? = null
    private lateinit var viewModel: ItemViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConstraintRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A MAIN/LAUNCHER intent that lands on a non-root activity means the task is already
        // running, so this duplicate splash finishes at once. It returns before the view model,
        // insets listener and runnable are set up.
        if (!isTaskRoot) {
            val intent = intent
            val intentAction = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        viewModel = ViewModelProvider(this)[ItemViewModel::class.java]
        // On every inset dispatch, this stores the latest top and bottom system-window insets in
        // Store.Config, where getDeviceBuildInfo can read them later.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            UtilLog.d("SplashActivity", "-----initLayout 0 ${insets.systemWindowInsetTop} ||bottom ${insets.systemWindowInsetBottom}")

            ViewCompat.onApplyWindowInsets(v, insets)

            Store.Config.setDeviceBuildInfo(
                DeviceBuildInfo(insets.systemWindowInsetTop, insets.systemWindowInsetBottom))

            UtilLog.d("SplashActivity", "-----initLayout ${Store.Config.getDeviceBuildInfo()}")

            insets
        }

        val startUpDelay = 3000
        val startupCost = MainApplication.holder.instanceDelegate.startupCost
        // The delay is in milliseconds. For example, a startupCost of 1200 gives 1800, and a
        // startupCost of 3500 gives -500, which is coerced to 0.
        val delay = (startUpDelay - startupCost).coerceAtLeast(0)
        UtilLog.d("SplashActivity", "start delay $delay")
        val runnable = Runnable {
            // Before consent, checkLogin is not called here; the dialog's agree path calls it
            // after the user accepts.
            if (MainApplication.holder.instanceDelegate.isPolicyAgreed) {
                checkLogin()
            }
            scheduleNavigation()
        }
        startupRunnable = runnable
        binding.root.postDelayed(runnable, delay.toLong())
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        startupRunnable?.let { binding.root.removeCallbacks(it) }
        startupRunnable = null
    }

    /**
     * Wraps an ACTION_VIEW intent in a chooser. Any Throwable from startActivity is caught and
     * shown as a toast, so a missing handler does not crash the splash.
     */
    private fun openBrowser(context: Context, url: String) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
        try {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } catch (e: Throwable) {
            e.printStackTrace()
            QToast.showSafe(UtilResource.getString(R.string.app_start_http_check_failed), context)
        }
    }

    /**
     * Newlines become <br> before Html.fromHtml, because HTML parsing would otherwise collapse
     * them. The first three 《…》 pairs are found in order, each search starting after the previous
     * closing 》, and the fourth link uses the last pair. Each end index adds 1 so the span
     * includes the closing bracket. For example, if the first 》 sits at 5, the second pair is
     * searched from 6.
     */
    private fun setupPrivacyText(tvContent: TextView) {
        // A transparent highlight hides the tap highlight on the links. LinkMovementMethod at the
        // end is what routes taps to the ClickableLinkSpans.
        tvContent.highlightColor = Color.TRANSPARENT
        val textResId = getString(R.string.privacy_dialog_content)
        val normalText = Html.fromHtml(textResId.replace("\n", "<br>"))
        val spannableString = SpannableString(normalText)
        // 点击协议
        spannableString.setSpan(
            ClickableLinkSpan {
                openBrowser(this, ServerUrls.getUserAgreementUrl())
            },
            normalText.indexOf("《"),
            normalText.indexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val firstIndex = normalText.indexOf("》") + 1
        spannableString.setSpan(
            ClickableLinkSpan {
                openBrowser(this, ServerUrls.getPrivacyPolicyUrl())
            },
            normalText.indexOf("《", firstIndex),
            normalText.indexOf("》", firstIndex) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val secondIndex = normalText.indexOf("》", firstIndex) + 1
        spannableString.setSpan(
            ClickableLinkSpan {
                openBrowser(this, ServerUrls.getDsfAgreementUrl())
            },
            normalText.indexOf("《", secondIndex),
            normalText.indexOf("》", secondIndex) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ClickableLinkSpan {
                openBrowser(this, ServerUrls.getChildPrivacyPolicyUrl())
            },
            normalText.lastIndexOf("《"),
            normalText.lastIndexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvContent.text = spannableString
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun scheduleNavigation() {
        val isPolicyAgreed = MainApplication.holder.instanceDelegate.isPolicyAgreed
        val isPolicyUpdate = MainApplication.holder.instanceDelegate.isPolicyVersionChanged
        // Reduces to !isPolicyAgreed || isPolicyUpdate. For example, agreed with no version change
        // gives arg1 = 1, while agreed with a changed version gives arg1 = 2.
        val isNavigateToBaseActivity = !isPolicyAgreed || isPolicyAgreed && isPolicyUpdate
        val delay = 500L
        // The handler holds the activity only through a WeakReference, so a queued message does
        // not keep a finished activity in memory.
        handler = SplashHandler(WeakReference(this))
        val msg = Message.obtain()
        msg.arg1 = if (isNavigateToBaseActivity) 2 else 1 // 2: show the policy dialog, 1: continue to the next screen
        msg.arg2 = if (isPolicyUpdate) 1 else 0
        handler?.sendMessageDelayed(msg, delay)
    }

    private fun showPolicyDialog(isPolicyUpdate: Int) {
        // A message can arrive after the fragment manager is destroyed. Showing a dialog then
        // would fail, so the message is dropped.
        if (supportFragmentManager.isDestroyed) {
            return
        }
        val dialogView = View.inflate(this, R.layout.dialog_base_mode, null)
        val dialogBinding = DialogBaseModeBinding.bind(dialogView)

        val dialog = CommonDialog.newInstance(dialogView, autoDismiss = false, canKeyBack = true)
        dialog.showSafe(supportFragmentManager, "javaClass")

        val tvContent = dialogBinding.tvContent
        setupPrivacyText(tvContent)

        val btnChild = dialogBinding.btnBaseMode
        btnChild.text = getString(R.string.base_mode)
        // Opens base mode without dismissing the dialog, so the dialog is still there if the user
        // comes back.
        btnChild.setOnClickListener {
            BaseModeActivity.start(this)
        }

        val checkTips = dialogBinding.tvCheckTips
        checkTips.visibility = View.GONE

        val updateInfoResId = if (isPolicyUpdate == 1) {
            R.string.privacy_dialog_updated
        } else {
            R.string.privacy_dialog_notice
        }
        val updateNotice = dialogBinding.tvUpdateNotice
        updateNotice.text = getString(updateInfoResId)

        // The wait before the version is stored and the update check runs: 1500 ms after a policy
        // update, 3000 ms on first consent.
        val delay = if (isPolicyUpdate == 1) 1500L else 3000L
        val btnAgree = dialogBinding.btnAgree
        // Startup tasks run only when consent did not exist before, so re-agreeing after a version
        // change skips them. checkLogin runs only when isPolicyUpdate is 0, because in the update
        // case the startup runnable already called it. If handler is null, the delayed step never
        // runs and the loading indicator stays shown.
        val positiveAction: () -> Boolean? = {
            setLoadingIndicator(this, true)
            if (!MainApplication.holder.instanceDelegate.isPolicyAgreed) {
                Store.Login.setAgreePolicy(true)
                MainApplication.holder.instanceDelegate.runStartupTasks()
            }
            dialog.dismissAllowingStateLoss()
            if (isPolicyUpdate == 0) {
                checkLogin()
            }
            handler?.postDelayed({
                var version = ConfigCenter.getInstance().getStringOrDefault("SDKControl", "AppPolicyVersion", null)
                // A null from ConfigCenter falls back to a fixed default version string.
                if (version == null) {
                    version = "v9_2024_01_19"
                }
                Store.Login.setAppPolicyVersion(version)
                UtilLog.d("SplashActivity", "----showPolicyDialog $version || isPolicyUpdate $isPolicyUpdate delay $delay")
                setLoadingIndicator(this, false)
                checkAppUpdate()
            }, delay)
        }
        btnAgree.text = getString(R.string.privacy_dialog_confirm)
        btnAgree.setOnClickListener {
            positiveAction()
        }
        // A base-mode switch event runs the same agree path as the button. Observed once per
        // activity and for its lifetime; the value LiveData replays to a new observer is an old
        // switch, so it is skipped.
        val switchEvent = StoreManager.baseModeSwitchEvent()
        switchEvent.removeObservers(this)
        var replayPending = switchEvent.value != null
        switchEvent.observe(this) {
            if (replayPending) replayPending = false else positiveAction()
        }
    }

    /**
     * Each remote value is written to MMKV only when it is non-empty, so a missing or empty remote
     * value keeps the previously stored one.
     */
    private fun updateDnsConfig() {
        val dnsVersion = ConfigCenter.getInstance().getStringOrDefault("AppVersion", "EnableHttpDnsVersion", "")
        if (!dnsVersion.isNullOrEmpty()) {
            GlobalMMKVHolder.getMmkv()?.putString("EnableHttpDnsVersion", dnsVersion)
        }

        var config = ConfigCenter.getInstance().getStringOrDefault("AppVersion", "HttpDnsConfig", "")
        if (!config.isNullOrEmpty()) {
            GlobalMMKVHolder.getMmkv()?.putString("HttpDnsConfig", config)
        }

        val pushVersion = ConfigCenter.getInstance().getStringOrDefault("AppVersion", "EnablePushVersion", "")
        if (!pushVersion.isNullOrEmpty()) {
            GlobalMMKVHolder.getMmkv()?.putString("EnablePushVersion", pushVersion)
        }
        UtilLog.d(
            "SplashActivity",
            "----updateDNSConfig version $dnsVersion || config $config  || push $pushVersion"
        )
        reportHttpDnsInfo()
    }

    /**
     * Forwards every buffered DNS record to DnsTracker and then clears the buffer, so the same
     * records are not sent again on a later call.
     */
    private fun reportHttpDnsInfo() {
        val list = DnsTracker.getDnsInfoList()
        if (list.isNotEmpty()) {
            for (info in list) {
                DnsTracker.trackDns(info.step, info.status, info.message, info.name)
            }
            DnsTracker.clearDnsInfoList()
        }
    }

    /**
     * When checkForceUpdate returns true, this method does nothing more and the splash stays open.
     */
    private fun checkAppUpdate() {
        if (!AppUpdateHelper.checkForceUpdate(this)) {
            navigateNext()
        }
    }

    /**
     * With no network, the user is sent to the no-network screen and this activity finishes.
     * Without a current account there is nothing to verify with the server. Otherwise the server
     * check reports back to LoginCallback.
     */
    private fun checkLogin() {
        if (handleNoNetwork()) {
            return
        }
        if (AccountManager.currentAccount == null) {
            return
        }
        LoginServiceImpl(LoginConfig.createLoginCallback()).checkLoginStatus(LoginCallback())
    }

    /**
     * Returns true only after it has navigated away and finished, so callers must stop on true.
     */
    private fun handleNoNetwork(): Boolean {
        val hasNet = NetworkUtil2.isNetworkConnected(this)
        UtilLog.d("SplashActivity", "---goDashboardOrLogin  hasNet $hasNet")
        if (!hasNet) {
            Navigator.toNoNetwork(this)
            finishWithoutAnimation()
            return true
        }
        return false
    }

    private fun finishWithoutAnimation() {
        finish()
        // A zero transition right after finish() suppresses the exit animation.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    /**
     * Logged-in users get the HTTP client initialised, NavigationActivity, an account-change
     * broadcast and a finish. A user who earlier chose skip goes to NavigationActivity. Anyone
     * else gets the login screen, with a skip button only when AppConfig.isEnabled, and this
     * activity is not finished. Every branch then loads the OAID config and refreshes the DNS
     * settings.
     */
    private fun navigateNext() {
        val am = AccountManager
        UtilLog.d("SplashActivity", "haslogin:${am.isLoggedIn()}")
        if (am.isLoggedIn()) {
            HttpClientStartup.initHttpClient(this)
            NavigationActivity.explicitStart(this)
            am.sendAccountChangeBroadcast(MainApplication.holder.instanceDelegate)
            finishWithoutAnimation()
        } else {
            if (Store.Login.getClickSkip()) {
                NavigationActivity.explicitStart(this)
                StoreManager.pushUrl = null
                finishWithoutAnimation()
            } else {
                val isPersonal = AppConfig.isEnabled
                val bean = LoginBean(showSkipBtn = isPersonal)
                LoginUtil.login(this, bean)
                StoreManager.pushUrl = null
            }
        }
        MainApplication.holder.instanceDelegate.loadOaidConfig()
        updateDnsConfig()
    }

    /**
     * A nested, not inner, class, so it holds no activity reference. Only an explicit false result
     * logs out; true, null and errors are just logged.
     */
    private class LoginCallback : ResultCallback<Boolean> {
        override fun onSuccess(result: Boolean?) {
            UtilLog.d("SplashActivity", "------checkIsLogin success ret $result")
            if (result == false) {
                MainApplication.holder.instanceDelegate.logout(true)
            }
        }

        override fun onError(code: Int, message: String?) {
            UtilLog.d("SplashActivity", "------checkIsLogin error code $code message $message")
        }
    }

    /**
     * Once the activity has been collected, the safe calls drop the message. An arg1 of 1 goes to
     * the update check; any other value shows the dialog, with arg2 as the update flag.
     */
    private class SplashHandler(private val activityRef: WeakReference<SplashActivity>) : Handler() {
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (msg.arg1 == 1) { // continue to the next screen
                activity?.checkAppUpdate()
            } else {
                activity?.showPolicyDialog(msg.arg2)
            }
        }
    }
}
