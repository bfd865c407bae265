/*
 * Sets up each app process at startup and offers app-wide helpers for the channel id, device
 * token, policy consent and logout. attachBaseContext installs MultiDex and records whether this
 * is the main process; onCreate then publishes the instance, prepares MMKV and the store,
 * configures URLs, pre-initializes Umeng, and runs the startup tasks only if the user has already
 * agreed to the policy. Many startup tasks and lifecycle observers are added only in the main
 * process, while other processes reload the account when an account-change broadcast arrives. A
 * business error with code 401 triggers a forced logout, which calls the logout endpoint, clears
 * the account and restarts at the splash screen.
 */
package com.galtefen.android.xike

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.talreto.common.android.lib.FineLib
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.network.ResponseInfo
import com.talreto.common.android.lib.util.BusinessErrorHandler
import com.talreto.common.android.lib.util.UtilBlueEye
import com.talreto.common.android.lib.util.setBusinessErrorHandler
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilProcess
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.xike.container.splash.SplashActivity
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.StoreViewModel
import com.galtefen.android.xike.model.info.DataResponse
import com.galtefen.android.xike.init.InitLoginService
import com.galtefen.android.xike.startup.InitXUid
import com.galtefen.startup.StartUpManager
import com.galtefen.startup.StartupListener
import com.galtefen.startup.model.CostTimesModel
import com.galtefen.startup.model.LoggerLevel
import com.galtefen.startup.model.StartupConfig
import com.umeng.commonsdk.UMConfigure
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import lib.push.sdk.core.manager.PushManager

import app.abtest.ConfigCenter
import app.account.AccountManager
import app.push.PushUrlHandlerImpl
import app.sdkinit.SdkInitializer
import app.startup2.AbTestStartup
import app.startup2.BuglyStartup
import app.startup2.DownloadStartup
import app.startup2.FineLibStartup
import app.startup2.H5OfflineStartup
import app.startup2.HttpClientStartup
import app.startup2.HttpDnsStartup
import app.startup2.JsSdkStartup
import app.startup2.KidCrashStartup
import app.startup2.LeBoCastStartup
import app.startup2.NetworkStartup
import app.startup2.PlayerConfigStartup
import app.startup2.QuickLoginStartup
import app.startup2.RenderConfigStartup
import app.startup2.UmengStartup
import app.startup2.X5WebStartup
import app.startup2.XmLogStartup
import app.util2.DebugSwitchHelper
import app.util2.DeviceInfo
import app.util2.GlobalMMKVHolder
import app.util2.RequestReporter
import app.util2.RunMode
import app.util2.ServerConfig
import app.firework.FireworkActivityCallbacks
import base.channel.reader.util.ChannelUtil

import kotlin.properties.Delegates

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MainApplication : Application() {
    /**
     * Created in initStartUp before runStartupTasks reads it; if runStartupTasks runs while it is
     * still null, the let block is skipped and no startup task is added or started.
     */
    private var startUpBuilder: StartUpManager.Builder? = null
    /**
     * Milliseconds of wall-clock time in onCreate up to error-handler registration; registering
     * the account-change receiver comes after the measurement and is not counted.
     */
    var startupCost = 0L
        private set
    /**
     * Time of the last logout request in milliseconds; logout drops any call made within 10
     * seconds of it.
     */
    private var lastLogoutTime: Long = 0

    /**
     * Set on each activity resume by the lifecycle callbacks and never cleared in this class.
     */
    var currentActivity: Activity? = null

    /**
     * Starts as true and is set in attachBaseContext, which runs before onCreate; a null result
     * from the process check counts as not main.
     */
    var isMainProcess = true
        private set

    /**
     * Everything here runs before onCreate, so the process flag and the shared preferences named
     * "xike_sp" are ready for all later startup code.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        isMainProcess = UtilProcess.isMainProcess(this) ?: false
        UtilLog.d(TAG, "-----onAttach 0 isMainProcess $isMainProcess")
        FineLib.initSharePreference(this, "xike_sp")
    }

    /**
     * Returns the cached channel when it is non-empty; otherwise reads the channel, URL-encodes it
     * as UTF-8 and caches the encoded form, so a channel "a b" is returned and cached as "a+b". If
     * the read throws or yields null, "default-dev" is returned and nothing usable is cached, so
     * the next call reads again.
     */
    fun getChannelId(): String {
        var id = "default-dev"
        if (!channelIdCache.isNullOrEmpty()) {
            return channelIdCache!!
        }
        try {
            channelIdCache = ChannelUtil.getChannel(this)
            if (channelIdCache != null) {
                channelIdCache = URLEncoder.encode(channelIdCache, "UTF-8")
                id = channelIdCache!!
            }
        } catch (e: Exception) {
        }
        return id
    }

    @SuppressLint("MissingPermission")
    fun getDeviceToken(): String {
        // While the remote switch SDKControl/EnableXUid is on (its default is true), the token
        // comes from InitXUid and the cache below is bypassed.
        if (ConfigCenter.getInstance().getBooleanOrDefault("SDKControl", "EnableXUid", true)) {
            return InitXUid.getXuid()
        }

        UtilLog.d(TAG, "-----getDeviceToken 000 $deviceTokenCache context $instance")
        // A non-empty cached token is reused; an empty one is recomputed on each call, so a token
        // read before consent is retried once the policy is agreed.
        if (!TextUtils.isEmpty(deviceTokenCache)) {
            return deviceTokenCache
        }
        val isAgree = isPolicyAgreed()
        // Without policy consent the token is the empty string; with consent it comes from
        // EncryptUtil.
        deviceTokenCache = if (isAgree) EncryptUtil.h(this).m(this) else ""
        UtilLog.d("DeviceUtil", "-----getDeviceToken 111 $deviceTokenCache isAgree $isAgree")
        return deviceTokenCache
    }

    fun isPolicyAgreed(): Boolean {
        // A missing stored flag counts as not agreed.
        return Store.Login.getAgreePolicy() ?: false
    }

    /**
     * True only when the remote AppPolicyVersion is non-blank and differs from the stored one,
     * e.g. remote "3" with stored "2"; a blank remote value always means no change.
     */
    fun isPolicyVersionChanged(): Boolean {
        val newVersion = ConfigCenter.getInstance().getStringOrDefault("SDKControl", "AppPolicyVersion", "")!!
        if (newVersion.isNotBlank() && newVersion != Store.Login.getAppPolicyVersion()) {
            return true
        }
        return false
    }

    /**
     * The remote value holds a flag and an id joined by "@": "true@abc" calls setOaidState(true,
     * "abc"), and any flag other than "true" in any case parses as false. With fewer than two
     * parts the state is left alone, yet the raw string is still saved to MMKV; any exception is
     * logged and swallowed.
     */
    fun loadOaidConfig() {
        try {
            val dlgReadConfig = ConfigCenter.getInstance().getStringOrDefault("AppVersion", "OAIDConfig", "") ?: return
            val configs = dlgReadConfig.split("@")
            if (configs.size >= 2) {
                val oaidGet = configs[0].toBoolean()
                val oaid = configs[1]
                DeviceInfo.setOaidState(oaidGet, oaid)
            }
            GlobalMMKVHolder.getMmkv()?.putString("OAIDConfig", dlgReadConfig)
        } catch (throwable: Throwable) {
            UtilLog.e("NavBottomHelper", "requestOAIDConfig: err=${throwable.message}")
        }
    }

    companion object {
        private const val TAG = "Application"
        /**
         * Assigned at the start of onCreate; reading it earlier throws IllegalStateException from
         * the notNull delegate.
         */
        @get:JvmName("instanceValue")
        var instance: MainApplication by Delegates.notNull()
        @get:JvmName("debugModeValue")
        var debugMode = false

        // The other names callers reach the one instance (and its companion) under.
        @JvmField val holder = this
        val instanceHolder get() = this
        @get:JvmName("instanceDelegateValue") val instanceDelegate: MainApplication get() = instance
        val delegate get() = instance
        @get:JvmName("applicationValue") val application: MainApplication get() = instance
        /**
         * Calls getDeviceToken on each read, so it follows the same switch and consent rules.
         */
        val deviceToken get() = instance.getDeviceToken()
        @JvmStatic fun getInstance() = instance
        @JvmStatic fun getInstanceDelegate() = instance
        @JvmStatic fun getApplication() = instance
        @JvmStatic fun getContext(): Context = instance
        @JvmStatic fun getAppContext(): Context = instance
        @JvmStatic fun get() = instance
        @JvmStatic fun instance() = instance
        @JvmStatic fun getDebugMode() = debugMode
        // The login entry of the home page shows its loading indicator while login opens.
        fun isLoadingEnabled() = true

        private var quickLoginInitialized = false
        fun setQuickLoginInitialized(initialized: Boolean) { quickLoginInitialized = initialized }
        fun isQuickLoginInitialized() = quickLoginInitialized
    }

    /**
     * Empty means not yet computed or not agreed; see getDeviceToken.
     */
    private var deviceTokenCache = ""
    private var channelIdCache: String? = null
    /**
     * Each property calls its method on every read and keeps no value of its own.
     */
    @get:JvmName("deviceTokenValue") val deviceToken: String get() = getDeviceToken()
    @get:JvmName("channelIdValue") val channelId: String get() = getChannelId()
    @get:JvmName("isDevEnvironmentValue") val isDevEnvironment: Boolean get() = isDevEnvironment()
    @get:JvmName("isPolicyAgreedValue") val isPolicyAgreed: Boolean get() = isPolicyAgreed()
    @get:JvmName("isPolicyVersionChangedValue") val isPolicyVersionChanged: Boolean get() = isPolicyVersionChanged()
    fun getChannel() = getChannelId()

    /**
     * Only a logged-in account triggers logout, and always as forced, so the restart happens even
     * while the app is in the background.
     */
    private fun logoutIfLoggedIn() {
        if (!AccountManager.isLoggedIn()) return
        logout(true)
    }

    //脱敏签名初始化
    fun initEncryptService() {
        // Called from runStartupTasks only in the main process, ahead of the XUid setup.
        EncryptUtil.h(this).n(this)
    }

    private fun initMmkv() {
        // Must run before StoreManager.init and before any code that reads GlobalMMKVHolder, such
        // as loadOaidConfig.
        GlobalMMKVHolder.init(this, "xike")
    }

    /**
     * Applies the environment config, then in the main process sets up EncryptUtil, XUid and the
     * push URL handler, then adds the startup tasks. FineLib, X5Web, HttpDns, KidCrash, HttpClient
     * and PlayerConfig are added in every process; the rest only in the main process.
     */
    fun runStartupTasks() {
        DebugSwitchHelper.applyEnvConfig()
        if (isMainProcess) {
            initEncryptService()
        }


        if (isMainProcess) {
            InitXUid.initSmSdk(this)
            InitXUid.init(this)
            PushManager.getInstance().pushUrlHandler = PushUrlHandlerImpl(this)
        }

        startUpBuilder?.let {
            it.addStartup(FineLibStartup())
            it.addStartup(X5WebStartup())
            it.addStartup(HttpDnsStartup())
            it.addStartup(KidCrashStartup())
            if (isMainProcess) {
              it.addStartup(JsSdkStartup())
                it.addStartup(InitLoginService())
                it.addStartup(QuickLoginStartup())
                it.addStartup(BuglyStartup())
                it.addStartup(XmLogStartup())
                it.addStartup(NetworkStartup())
                it.addStartup(AbTestStartup())
                it.addStartup(DownloadStartup())
                it.addStartup(UmengStartup())
                it.addStartup(H5OfflineStartup())
                it.addStartup(RenderConfigStartup())
                it.addStartup(LeBoCastStartup())
            }
            it.addStartup(HttpClientStartup())
            it.addStartup(PlayerConfigStartup())

            // Calls build, start and await in that order; if build returns null, nothing starts
            // and await is not called.
            it.build(this)?.start()?.await()
        }
    }

    override fun onCreate() {
        super.onCreate()
        val start = System.currentTimeMillis()
        UtilLog.d(TAG, "----onCreate isMainProcess $isMainProcess || processName ${UtilProcess.getProcessName(Process.myPid())}")
        // Set before anything else here because StoreViewModel(instance) and any caller of the
        // companion accessors need it.
        instance = this

        initMmkv()

        StoreManager.init(StoreViewModel(instance))

        // 配置URL地址
        ServerConfig.configureUrls()

        // 预初始化SDK
        preInitUmeng()

        // When consent already exists, the startup tasks run inside onCreate, so their time is
        // included in startupCost.
        initStartUp()

        registerLifecycleCallbacks()

        registerErrorHandler()

        startupCost = System.currentTimeMillis() - start
        UtilLog.d(TAG, "------onCreate end")

        registerAccountChangeListener()
    }

    /**
     * The logger is off and the listener only logs main-thread cost. Without consent the builder
     * is created but nothing runs here; runStartupTasks is public and must be called later to
     * start the tasks.
     */
    private fun initStartUp() {
        val config = StartupConfig.Builder().setLoggerLevel(LoggerLevel.NONE)
                .setListener(StartupTimeListener())
                .build()
        startUpBuilder = StartUpManager.Builder().setConfig(config)

        val isAgree = isPolicyAgreed()
        UtilLog.d(TAG, "------initStartUp isAgreePolicy $isAgree")
        if (isAgree) {
            runStartupTasks()
        }
    }

    fun isDevEnvironment(): Boolean {
        val channel = getChannelId()
        // "default-dev" is also the fallback from getChannelId, so a failed channel read counts as
        // a dev environment.
        return channel == "default-dev" || channel == "for_test"
    }

    /**
     * Runs before the consent check in initStartUp, so it happens whatever the policy state is.
     */
    private fun preInitUmeng() {
        // 预初始化函数
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannelId())
    }

    /**
     * Divides the total by 1,000,000 to log milliseconds; 45,600,000 truncates and logs
     * "totalMainThreadCostTime： 45 ms".
     */
    private class StartupTimeListener : StartupListener {
        override fun onCompleted(totalMainThreadCostTime: Long, sortResult: List<CostTimesModel>) {
            var text = "totalMainThreadCostTime："
            val timeCost: Long = totalMainThreadCostTime / 1000000
            text = "$text $timeCost"
            text = "$text ms"
            UtilLog.d(TAG, text)
        }
    }

    /**
     * Any call within 10000 ms of the previous one returns at once, whatever force is. The
     * timestamp is set before the request goes out. Failure and any response, whatever its status,
     * both clear the local account, broadcast the change and run handleLogoutResult on the thread
     * the callback uses.
     */
    fun logout(force: Boolean) {
        // 10 秒内只请求一次退出登录
        if (System.currentTimeMillis() - lastLogoutTime < 10000L) return
        lastLogoutTime = System.currentTimeMillis()
        // The endpoint is the run-mode name followed by "/mobile/logout".
        QHttpClient.getAsync(RunMode.getModeName() + "/mobile/logout", null, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AccountManager.logout()
                AccountManager.sendAccountChangeBroadcast(instance)
                handleLogoutResult(force)
            }

            override fun onResponse(call: Call, response: Response) {
                    AccountManager.logout()
                    AccountManager.sendAccountChangeBroadcast(instance)
                    handleLogoutResult(force)
            }
        })
    }

    /**
     * Synchronized on the application so overlapping callbacks run one at a time. A non-forced
     * call returns while the process is below STARTED; otherwise the player is released and the
     * jump-lesson flag cleared, and the restart is scheduled only if forced or a user is loaded.
     */
    @Synchronized
    fun handleLogoutResult(force: Boolean) {
        if (!force && !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        UtilLog.d(TAG, "-----logout")
            XmPlayerManager.release()//释放播放器
        Store.Config.setJumpLesson(false)
        if (force || StoreManager.userInfo().value != null) {
            UtilLog.d(TAG, "-----logout 111")
            // 延迟重启到启动页
            Handler(Looper.getMainLooper()).postDelayed({
                StoreManager.reStartSignal().value = "reStart"
                StoreManager.init(StoreViewModel(instance))
                SplashActivity.startSplash(this, true)
            }, 100L)
        }
    }

    /**
     * Empty hook, called on every activity resume.
     */
    fun onActivityChanged(activity: Activity) {
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerAccountChangeListener() {
        val broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                UtilLog.d(TAG, "accountChange: ${UtilProcess.getProcessName(Process.myPid())}")
                // 当前进程为主进程，则不需要处理，其他进程则需要处理
                if (context != null && UtilProcess.isMainProcess(context) != true) {
                    AccountManager.loadAccount()
                    HttpClientStartup.onAccountChanged(context)
                }
            }
        }

        val filter = IntentFilter("account_change_event")
        // The app's own processes send this event, so the receiver is not exported (a flag
        // Android 14 requires).
        ContextCompat.registerReceiver(this, broadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

    }

    private fun registerLifecycleCallbacks() {
        // The super calls keep FireworkActivityCallbacks' own handling before the logging and the
        // BlueEye check.
        this.registerActivityLifecycleCallbacks(object : FireworkActivityCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                UtilLog.d(TAG, "onActivityCreated ${activity.javaClass}")
                UtilBlueEye.handleActivityBlueEye(activity, UtilBlueEye.blueEyeOpen)
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                currentActivity = activity
                UtilBlueEye.handleActivityBlueEye(activity, UtilBlueEye.blueEyeOpen)
                onActivityChanged(activity)
            }
        })

        // On each foreground entry the "everyday" event is reported even without consent, then the
        // SDK config is refreshed if agreed; on stop, with consent, the H5 offline config and SDK
        // config are refreshed.
        if (isMainProcess) {
            // 注册App启动和停止监听处理前后台切换
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    onResumeTasks()
                }

                override fun onStop(owner: LifecycleOwner) {
                    onStopTasks()
                }

                private fun onStopTasks() {
                    if (!isPolicyAgreed()) {
                        return
                    }
                    // 刷新h5离线包配置
                    H5OfflineManager.refreshConfig()
                    // 刷新sdk配置
                    SdkInitializer.refreshSdkControl()
                }

                private fun onResumeTasks() {
                    InitXUid.reportEvent("everyday")
                    if (!isPolicyAgreed()) {
                        return
                    }
                    // 刷新sdk配置
                    SdkInitializer.refreshSdkControl()
                }
            })
        }
    }

    /**
     * DataResponse carries the code as the string "401", while ResponseInfo carries it as the
     * integer 401; both lead to a logout. handleHttpError reports the error and returns the
     * message unchanged.
     */
    private fun registerErrorHandler() {
        setBusinessErrorHandler(object : BusinessErrorHandler {
            override fun handleBusinessError(requestUrl: String, data: Any?) {
                UtilLog.d(TAG, "handleBusinessError $requestUrl $data")
                if (data is DataResponse<*>) {
                    if (data.code == "401") {
                        logoutIfLoggedIn()
                    }
                } else if (data is ResponseInfo<*>) {
                    if (data.code == 401) {
                        logoutIfLoggedIn()
                    }
                }
                // Every non-null response is reported, whether or not it caused a logout.
                data?.let { RequestReporter.reportResponse(requestUrl, it) }
            }

            override fun handleHttpError(requestUrl: String, responseCode: Int, responseMsg: String): String {
                RequestReporter.reportError(requestUrl, responseCode, responseMsg)
                return responseMsg
            }
        })
    }


}
