package com.galtefen.android.xike.service.soe

import app.speech.OralEvalListener
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import java.io.File

/**
 * Speech evaluation for the web page's recorder bridge: one-shot evaluation of a recorded file and
 * streamed evaluation, with results as maps {code, message}. The scoring engine (Tencent SOE) is
 * not part of this build, so every evaluation ends with an error event (code 406).
 */
object SoeServiceManager {
    private const val TAG = "SoeServiceManager"
    private var lastFilePath: String? = null
    private var lastResult: String? = null

    fun startEvaluation(
        refText: String?,
        audioPath: String?,
        serverType: Int?,
        evalMode: Int?,
        scoreCoeff: Double?,
        textMode: Int?,
        listener: OralEvalListener
    ) {
        UtilLog.d(TAG, "startEvaluation refText=$refText audioPath=$audioPath mode=$evalMode")
        if (refText.isNullOrEmpty() || audioPath.isNullOrEmpty() || !File(audioPath).exists()) {
            listener.onEvaluateEvent("参数错误", errorResult("参数错误", 406))
            return
        }
        lastFilePath = audioPath
        listener.onEvaluateEvent("评测服务不可用", errorResult("评测服务不可用", 406))
    }

    fun startStreamEvaluation(params: String?, listener: OralEvalListener) {
        UtilLog.d(TAG, "startStreamEvaluation params=$params")
        listener.onEvaluateEvent("评测服务不可用", errorResult("评测服务不可用", 406))
    }

    fun stopStreamEvaluation(listener: OralEvalListener) {
        UtilLog.d(TAG, "stopStreamEvaluation")
        listener.onEvaluateEvent("评测未开始", errorResult("评测未开始", 406))
    }

    fun release() {
        lastFilePath = null
        lastResult = null
    }

    /** Keeps the last final message of an evaluation. */
    fun handleFinishMessage(msg: String?) {
        lastResult = msg
    }

    /** The evaluation message as a map, or null when it is not JSON. */
    fun parseResult(msg: String?): Map<String, Any?>? {
        if (msg.isNullOrEmpty()) return null
        return try {
            @Suppress("UNCHECKED_CAST")
            UtilGson.fromJson(msg, HashMap::class.java) as? Map<String, Any?>
        } catch (e: Exception) {
            null
        }
    }

    fun filePath(): String? = lastFilePath

    fun errorResult(msg: String?, code: Int): Map<String, Any> =
        mapOf("code" to code, "message" to (msg ?: ""))
}
