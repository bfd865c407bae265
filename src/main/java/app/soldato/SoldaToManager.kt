/*
 * Moves APM log writes off the caller's thread. sendMessage packs a sub type and content into a
 * Bundle and posts it to a Handler on a dedicated HandlerThread. Its handleMessage unpacks them
 * and writes to XmLogger under "apm". All messages pass through one looper, so they are logged in
 * the order they were sent. The two build helpers only construct page models and do not touch the
 * handler.
 */
package app.soldato

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.talreto.common.android.lib.exception.WKException
import com.talreto.common.android.lib.network.UtilNetwork
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.soldato.SoldaToPageLoadModel
import com.galtefen.android.xike.soldato.SoldaToPageModel
import com.ximalaya.ting.android.xmlog.XmLogger

object SoldaToManager {

    private val handler: Handler

    init {
        val workThread = HandlerThread("SoldaTo")
        workThread.start()
        handler = object : Handler(workThread.looper) {
            override fun handleMessage(msg: Message) {
                // Any Throwable is caught and printed, so one bad message does not end the worker
                // looper.
                try {
                    val bundle = msg.data
                    val subType = bundle.getString("subTypeName", "")
                    val content = bundle.getString("content", "")
                    logToXmLogger(subType, content)
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        }
    }

    fun sendMessage(subType: String, content: String) {
        UtilLog.d("SoldaToManager", "----send subType $subType content $content")
        val msg = handler.obtainMessage()
        val bundle = Bundle()
        bundle.putString("subTypeName", subType)
        bundle.putString("content", content)
        msg.data = bundle
        msg.sendToTarget()
    }

    private fun logToXmLogger(subType: String, content: String) {
        UtilLog.d("SoldaToManager", "------sendXmLogger subType $subType content $content")
        XmLogger.log("apm", subType, content)
    }

    fun buildTraceContent(traceName: String, nodeName: String, startTime: Long?, endTime: String?): String {
        return SoldaToPageModel(traceName, startTime, nodeName, startTime, endTime).traceContent
    }

    fun buildLoadModel(pageName: String, loadSuccess: Boolean, apiException: Throwable?): SoldaToPageLoadModel {
        // 0 on success. Otherwise -2 when the device is connected and the error is not a
        // WKException, with a null error counting as not a WKException; else -1. Example:
        // connected with an IOException gives -2, while a WKException or no connection gives -1.
        val loadState = when {
            loadSuccess -> 0
            UtilNetwork.isConnected(MainApplication.instance) && apiException !is WKException -> -2
            else -> -1
        }
        val message = apiException?.message ?: ""
        return SoldaToPageLoadModel(pageName, loadState, message)
    }
}
