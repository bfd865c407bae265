/*
 * Sets up Umeng crash reporting and analytics as a startup task, but only in the main process;
 * create returns the class's simple name whether or not setup ran. initUmeng applies the crash
 * configuration first, then initializes UMConfigure with the channel id. It then switches page
 * collection to manual and adds custom crash info. Last, it asks for the OAID, and only when that
 * callback fires are the OAID and a conversion reported. The task depends on HttpClientStartup and
 * returns false from both thread flags.
 */
package app.startup2

import android.content.Context
import android.os.Build
import android.os.Bundle
import k.y.a.ad.report.ConversionReporter
import com.talreto.common.android.lib.util.UtilProcess
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.oaid.OAIDHelper
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash

class UmengStartup : QStartup<String>() {

    override fun create(context: Context): String? {
        // Comparing with == true means that, if the result can be null, a null counts as not the
        // main process and setup is skipped.
        if (UtilProcess.isMainProcess(context) == true) {
            initUmeng(context)
        }
        return UmengStartup::class.java.simpleName
    }

    fun initUmeng(context: Context) {
        UMConfigure.setLogEnabled(false)
        val configs = Bundle().apply {
            // Java crash logging is on only above Android Q (API 29), so API 30 enables it and API
            // 29 does not; every other crash log component in this bundle is off.
            putBoolean("enableJavaLog", Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            putBoolean("enableNativeLog", false) // Native 层日志组件开关
            putBoolean("enableANRLog", false) // ANR日志组件开关
            putBoolean("enablePaLog", false) // 页面访问日志组件开关
            putBoolean("enableLaunchLog", false) // 启动日志组件开关
            putBoolean("enableMemLog", false) // 内存信息日志组件开关
            putBoolean("enableNetLog", false) // 网络接口请求日志组件开关
        }
        // The crash config is applied before UMConfigure.init is called below.
        UMCrash.initConfig(configs) // 异常上报的初始化

        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            MainApplication.instance.getChannelId(),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        // In MANUAL mode, page tracking depends on explicit MobclickAgent page calls rather than
        // automatic collection.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        val bundle = Bundle()
        bundle.putBoolean("mCallNativeDefaultHandler", true)
        // 透传数据包自定义信息
        CrashApi.getInstance().updateCustomInfo(bundle)

        // This callback runs only once the OAID is available, and it passes that OAID to
        // OAIDHelper before reporting a conversion with argument 1.
        UMConfigure.getOaid(context) {
            UtilLog.d("InitUmAnalytics", "-- UMOAID $it")
            OAIDHelper.reportOAID(context, it)
            ConversionReporter().report(1)
        }
    }
    override fun callCreateOnMainThread(): Boolean = false
    override fun waitOnMainThread(): Boolean = false
    override fun dependencies(): List<Class<out Startup<*>>>? {
        return listOf(HttpClientStartup::class.java)
    }

    companion object
}
