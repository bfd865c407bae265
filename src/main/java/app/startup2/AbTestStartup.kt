package app.startup2

import android.content.Context
import app.config3.TraceManager
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.startup.ABTestSignature
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.xmabtest.Env
import app.abtest2.b_2
import app.abtest2.c_2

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
        val builder = c_2.b_2(MmkvSpProvider(), ABTestSignature(context))
        var env = Env.TEST
        val traceConfig = TraceManager.getInstance(context).traceClient
        if (traceConfig.isOnlineMode) env = Env.ONLINE
        builder.b(env).c(AbTestLogHelper()).d(AbTestIdObserver())
        val config = builder.build()
        b_2.r(context, config, true)
        b_2.t()
        UtilLog.d("InitABTest", "--------run init env $env")
    }

    companion object
}
