/*
 * Sets up crash reporting. initBugly fills a CrashReport.UserStrategy from MainApplication with
 * the device token, the channel and the fixed version "2.8.2", then calls Bugly.init. After that,
 * create installs KidCrashHandler. refreshUser tags reports with the current account id.
 */
package app.startup2

import android.content.Context
import android.os.Build
import android.os.KidCrashHandler
import app.account.AccountManager
import app.util2.RunMode
import com.talreto.common.android.lib.util.UtilProcess
import com.galtefen.android.xike.MainApplication
import com.galtefen.startup.QStartup
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport

class BuglyStartup : QStartup<String>() {
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    override fun create(context: Context): String {
        initBugly(context)
        KidCrashHandler.init()
        return BuglyStartup::class.java.simpleName
    }


    fun initBugly(context: Context) {
        // isDebug is the inverse of mode one, and it picks both the app id string and the debug
        // flag passed to Bugly.init.
        val isDebug = !RunMode.isModeOne()
        val appid = if (isDebug) "BUGLY_APP_ID_DEBUG" else "BUGLY_APP_ID_RELEASE"

        val strategy = CrashReport.UserStrategy(context)
        val instance = MainApplication.instance
        strategy.deviceID = instance.getDeviceToken()
        strategy.appChannel = instance.getChannelId()
        strategy.appVersion = "2.8.2"
        // Process upload is on only in the main process and on API levels above Q, which means 30
        // and up.
        strategy.isUploadProcess =
            UtilProcess.isMainProcess(context) == true && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
        // ANR monitoring, ANR trace capture and native crash monitoring are all switched off.
        strategy.isEnableANRCrashMonitor = false
        strategy.setEnableCatchAnrTrace(false)
        strategy.setEnableNativeCrashMonitor(false)

        if (instance.isDevEnvironment()) {
            Bugly.setIsDevelopmentDevice(context, true)
        }

        Bugly.init(context, appid, isDebug, strategy)
    }

    companion object {
        fun refreshUser() {
            CrashReport.setUserId(AccountManager.currentAccountId.toString())
        }
    }
}
