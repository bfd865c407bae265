/*
 * Initializes XmLogger with synchronous, unencrypted file logging, app version "2.8.2" and
 * expendInquiry. Uploads go through a LogUploader that sends via a GlobalParamsFactory built on
 * the shared HTTP client. Every line from the log debug listener is also forwarded to TraceApi.
 * Store.Config switches can then turn on debug flags, and the log level is set from RunMode.
 */
package app.startup2

import android.content.Context
import app.sdkinit.GlobalParamsFactory
import app.util2.RunMode
import com.talreto.common.android.lib.network.QHttpClient
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.Store
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmlog.manager.XmLogConfig
import com.ximalaya.ting.android.xmutil.app.XmAppHelper

class XmLogStartup : QStartup<String>() {
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    override fun dependencies(): MutableList<Class<out Startup<*>>> {
        return mutableListOf(FineLibStartup::class.java, HttpClientStartup::class.java)
    }

    override fun create(context: Context): String {
        initXmLog(context)
        return XmLogStartup::class.java.simpleName
    }

    private fun initXmLog(context: Context) {
        val globalParamsFactory = GlobalParamsFactory(context, QHttpClient.getHttpClient())
        XmLogger.init(
            context,
            XmLogConfig.Builder()
                //是否允许同步打日志
                .setSyncEnable(true)
                //是否写入日志文件
                .setWritFileEnable(true)
                // 日志是否需要加密
                .setEncryptEnable(false)
                // 设置app版本号
                .setAppVersion("2.8.2")
                .setExpendInquiry(GlobalParamsFactory.expendInquiry)
                //日志上传实现
                .setUploadHandler(
                    app.logupload.LogUploader(context, globalParamsFactory)
                )
                .setLogDebugListener { log -> forwardLog(log) }
                .build()
        )

        val config = Store.Config
        // These switches only turn debug on. When they are off, the existing Logger.isDebug and
        // LogUploader settings are left as they are.
        if (config.getLogSwitch()) {
            com.ximalaya.ting.android.xmutil.Logger.isDebug = true
        }
        if (config.getXLogReportSwitch()) {
            app.logupload.LogUploader.setDebugEnabled(true)
        }

        XmAppHelper.init(MainApplication.instance)
        // Mode one gets level 1, and every other mode gets level 4.
        val logLevel = if (!RunMode.isModeOne()) 4 else 1
        com.ximalaya.ting.android.xmutil.Logger.setLogLevel(logLevel)
    }

    companion object {
        /**
         * Called for each line from the log debug listener; the string goes to
         * TraceApi.sendRawString as is, null included.
         */
        fun forwardLog(log: String?) {
            app.trace.view.TraceApi.getInstance().sendRawString(log)
        }
    }
}
