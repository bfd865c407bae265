/*
 * Startup step that runs SdkInitializer.initSdk first and then KidCrashHandler.preInit with an
 * enable checker and a reporter. Because of this order, the config center is initialized before
 * the checker can read from it.
 */
package app.startup2

import android.content.Context
import android.os.Build
import android.os.KidCrashHandler
import app.sdkinit.SdkInitializer
import app.util2.RunMode
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.startup.QStartup
import com.tencent.bugly.crashreport.CrashReport
import app.abtest.ConfigCenter

class KidCrashStartup : QStartup<String>() {
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return true
    }

    override fun create(context: Context): String {
        initCrashHandler(context)
        return KidCrashStartup::class.java.simpleName
    }

    private fun initCrashHandler(context: Context) {
        SdkInitializer.initSdk(context)
        KidCrashHandler.preInit(KidCrashEnabledChecker(), KidCrashReporter())
    }

    class KidCrashEnabledChecker: KidCrashHandler.a_2 {
        override fun isEnable(): Boolean {
            // Enabled only when three things hold: the config flag (true if unset), an API level
            // above O (27 and up) and mode one. A build in mode zero, for example, is always
            // disabled.
            val abTest = ConfigCenter.getInstance().getBooleanOrDefault("AppVersion", "KidCrashHandlerEnable", true)
            return abTest &&
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.O &&
                    RunMode.isModeOne()
        }
    }

    class KidCrashReporter: KidCrashHandler.b_2 {
        override fun a(thread: Thread, throwable: Throwable): Boolean {
            UtilLog.d("KidCrashHandler", "----preInit $throwable")
            // Each caught throwable is posted to CrashReport as a caught exception, and the method
            // always returns true.
            CrashReport.postCatchedException(throwable)
            return true
        }
    }
}
