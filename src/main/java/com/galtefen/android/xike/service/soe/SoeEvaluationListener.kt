/*
 * Adapts speech-evaluation SDK callbacks into calls on an optional OralEvalListener, using
 * SoeServiceManager to parse messages. Intermediate messages are forwarded as progress with code
 * 201. The finish message is forwarded as progress with 202, or 406 when parsing returns null.
 * Errors are forwarded as an event carrying an error result, except client code -107. When the
 * listener is null, nothing is forwarded, but logging and tracking still run.
 */
package com.galtefen.android.xike.service.soe

import app.analytics.SoeTracker
import app.speech.OralEvalListener
import com.talreto.common.android.lib.util.UtilLog
import com.tencent.cloud.soe.entity.ClientException
import com.tencent.cloud.soe.entity.OralEvaluationRequest
import com.tencent.cloud.soe.entity.ServerException
import com.tencent.cloud.soe.listener.TAIListener

class SoeEvaluationListener(val listener: OralEvalListener?) : TAIListener {
    override fun onFinish(msg: String?) {
        UtilLog.d("SoeServiceManager", "onFinish msg $msg")
        SoeServiceManager.handleFinishMessage(msg)
        val parsedResult = SoeServiceManager.parseResult(msg)
        // This value is only logged. A missing or non-Int entry gives null, and it has no effect
        // on s.
        val code = parsedResult?.get("code") as? Int
        UtilLog.d("SoeServiceManager", "onFinish codeRet $code")
        // The status depends only on whether parsing succeeded: for example, a null parse gives
        // 406 and any map gives 202.
        val s = if (parsedResult == null) {
            406
        } else {
            202
        }
        UtilLog.d("SoeServiceManager", "onFinish code $s filePath ${SoeServiceManager.filePath()}")
        listener?.onEvaluateProgress(
            mapOf(
                "message" to parsedResult, "code" to s
            )
        )
        
        SoeTracker.trackSoeStreamStatus("success", "onFinish")
    }

    override fun onMessage(msg: String?) {
        UtilLog.d("SoeServiceManager", "onMessage msg $msg")
        val parsedResult = SoeServiceManager.parseResult(msg)
        val mutableMapOf = mapOf(
            "message" to parsedResult, "code" to 201
        )
        listener?.onEvaluateProgress(mutableMapOf)
    }

    override fun onError(
        request: OralEvaluationRequest?,
        clientException: ClientException?,
        serverException: ServerException?,
        msg: String?
    ) {
        // A client exception with code -107 is dropped: neither the listener nor the tracker is
        // told, and only the log below runs.
        if (clientException != null && clientException.code == -107) {
            // do nothing
        } else {
            val errorMsg = "$msg client:$clientException server:$serverException"
            listener?.onEvaluateEvent(
                errorMsg, SoeServiceManager.errorResult(
                    msg, 406
                )
            )
            
            SoeTracker.trackSoeStreamStatus("failed", errorMsg)
        }
        // This log runs for every error, including the dropped ones.
        UtilLog.d(
            "SoeServiceManager",
            "onError clientException $clientException serverException $serverException response $msg"
        )
    }

    override fun onVolumeDb(volumeDb: Float) {
        UtilLog.d("SoeServiceManager", "onVolumeDb volumeDb $volumeDb")
    }

    override fun onVad() {
        UtilLog.d("SoeServiceManager", "onVad")
    }
}
