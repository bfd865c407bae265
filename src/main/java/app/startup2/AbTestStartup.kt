/*
 * Startup step that builds the A/B test configuration from MMKV-backed storage, a signature, an
 * environment, a log helper and an id observer. It then initializes AbTestManager with that
 * configuration and refreshes at once. FineLibStartup and HttpClientStartup are declared as its
 * dependencies, and it returns its class simple name as its result.
 */
package app.startup2

import android.content.Context
import app.abtest2.AbTestConfig
import app.abtest2.AbTestManager
import app.util2.RunMode
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.startup.ABTestSignature
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.xmabtest.Env

class AbTestStartup : QStartup<String>() {
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return true
    }

    override fun dependencies(): MutableList<Class<out Startup<*>>> {
        return mutableListOf(FineLibStartup::class.java, HttpClientStartup::class.java)
    }

    override fun create(context: Context): String {
        initAbTest(context)
        return AbTestStartup::class.java.simpleName
    }

    private fun initAbTest(context: Context) {
        val builder = AbTestConfig.Builder(MmkvSpProvider(), ABTestSignature(context))
        // Every mode except mode one uses Env.TEST, and only mode one selects Env.ONLINE.
        var env = Env.TEST
        if (RunMode.isModeOne()) env = Env.ONLINE
        builder.setEnv(env).setLogHelper(AbTestLogHelper()).setObserver(AbTestIdObserver())
        val config = builder.build()
        AbTestManager.init(context, config, true)
        // refresh comes after init, which receives the built config.
        AbTestManager.refresh()
        UtilLog.d("InitABTest", "--------run init env $env")
    }

    companion object
}
