/*
 * Runs as a startup task whose create calls initNetwork. That method maps the run mode to a
 * service type and builds a TraceConfig around a TraceProvider backed by the shared QHttpClient.
 * It then initializes TraceApi with that config, creates the XMPointTraceApi instance and starts
 * TraceApi. The task lists HttpClientStartup as its dependency and returns false from
 * callCreateOnMainThread and true from waitOnMainThread.
 */
package app.startup2

import android.content.Context
import app.config3.TraceProvider
import app.logupload.BaseUploader
import app.trace.view.TraceApi
import app.trace.view.TraceConfig
import app.util2.RunMode
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmpointtrace.XMPointTraceApi

/**
 * 初始化埋点 SDK
 */
class NetworkStartup : QStartup<String>() {
    override fun create(context: Context): String? {
        initNetwork(context)
        return null
    }

    fun initNetwork(context: Context) {
        // Mode 1 maps to service type 2; mode 0 and any other value map to 3, so mode 5 also gives
        // 3.
        val type = when (RunMode.getMode()) {
            1 -> 2
            0 -> 3
            else -> 3
        }
        // Trace SDK logging follows the open SDK debug flag, so it is off whenever isDebug is
        // false.
        val enableLog = ConstantsOpenSdk.isDebug
        UtilLog.d("Application", "-----serverType $type")
        val traceProvider = TraceProvider(QHttpClient.getHttpClient())
        val traceConfig = TraceConfig.Builder(context, traceProvider)
            .setAppName(MainApplication.instance.getDeviceToken())
            .setAppKey("5558")
            .setEnabled(enableLog)
            .setTracksUrl(MainApplication.instance.getChannelId())
            .setLogMode(1)
            .setCallback{
                // Each value the trace SDK passes to this callback is handed to
                // BaseUploader.upload with the startup context.
                BaseUploader.upload(context, it)
            }
            .setServiceType(type)
            .build()
        // TraceApi is initialized with the built config before start is called, and the
        // XMPointTraceApi instance is created between those two steps.
        TraceApi.getInstance().init(context, traceConfig)
        XMPointTraceApi.getInstance(context)
        TraceApi.getInstance().start()
    }

    override fun callCreateOnMainThread(): Boolean = false
    override fun waitOnMainThread(): Boolean = true
    override fun dependencies(): List<Class<out Startup<*>>>? {
        return listOf(HttpClientStartup::class.java)
    }
}
