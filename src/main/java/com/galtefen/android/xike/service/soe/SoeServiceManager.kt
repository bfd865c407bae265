/*
 * Drives TAIOralController in two modes. File mode builds a fresh controller on every call, fed by
 * WavFileSource with WorkMode 1, and turns the final JSON's result object into a
 * TAIOralEvaluationRet. Stream mode parses the bridge's JSON parameters and cancels any running
 * stream. It then feeds a TAIDataSource with WorkMode 0 and keeps the controller so that
 * stopStreamEvaluation can stop it. Stream messages go through a proxy to whichever listener
 * streamListener holds at that moment. All state lives in this object, so only one stream runs at
 * a time; release clears that state.
 */
package com.galtefen.android.xike.service.soe

import app.speech.OralEvalListener
import com.google.gson.JsonParser
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.tencent.cloud.soe.TAIOralController
import com.tencent.cloud.soe.audio.data.TAIDataSource
import com.tencent.cloud.soe.audio.data.TAIPcmDataSource
import com.tencent.cloud.soe.entity.ClientException
import com.tencent.cloud.soe.entity.OralEvaluationRequest
import com.tencent.cloud.soe.entity.ServerException
import com.tencent.cloud.soe.entity.TAIConfig
import com.tencent.cloud.soe.listener.TAIListener
import com.tencent.taisdk.TAIOralEvaluationRet
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID

/**
 * Speech evaluation (Tencent SOE, TAIOralController) for the web page's recorder bridge: one-shot
 * evaluation of a recorded WAV file, answered as a TAIOralEvaluationRet, and streamed evaluation
 * of the microphone, whose messages go through SoeEvaluationListener as maps {message, code}
 * (201 on the way, 202 final, 406 error). stopStreamEvaluation hands the final result to the
 * listener it is given.
 */
object SoeServiceManager {
    private const val TAG = "SoeServiceManager"
    /**
     * Set by startEvaluation before evaluating, read back through filePath and cleared by release.
     */
    private var lastFilePath: String? = null
    /**
     * Written by handleFinishMessage and cleared by release.
     */
    private var lastResult: String? = null
    /**
     * Non-null only while a stream evaluation is running; file evaluations never set it.
     */
    private var controller: TAIOralController? = null
    /**
     * Replaced on both start and stop, so the proxy always forwards to the most recent caller.
     */
    private var streamListener: OralEvalListener? = null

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
        // Checked up front so the caller gets the 406 map instead of a failure inside
        // WavFileSource.start.
        if (refText.isNullOrEmpty() || audioPath.isNullOrEmpty() || !File(audioPath).exists()) {
            listener.onEvaluateEvent("参数错误", errorResult("参数错误", 406))
            return
        }
        // Stored before the SDK starts, so filePath reports it even if the evaluation later fails.
        lastFilePath = audioPath
        val config = TAIConfig()
        config.dataSource = WavFileSource(audioPath)
        config.apiParams = apiParams(refText, 1, serverType, evalMode, scoreCoeff, textMode)
        // The controller is not kept, so a file evaluation cannot be cancelled or released through
        // this object.
        TAIOralController(config).startOralEvaluation(object : TAIListener {
            override fun onFinish(msg: String?) {
                // The raw final message is stored first. toRet gives null when the message has no
                // result object, and the listener still receives that null.
                handleFinishMessage(msg)
                listener.onEvaluateResult(toRet(msg))
            }

            // Intermediate messages are ignored in file mode, so no progress callbacks are made.
            override fun onMessage(msg: String?) {}

            override fun onError(
                request: OralEvaluationRequest?,
                clientException: ClientException?,
                serverException: ServerException?,
                msg: String?
            ) {
                // Both exception objects are dropped; only msg reaches the listener, as the event
                // code and as the map's message.
                listener.onEvaluateEvent(msg, errorResult(msg, 406))
            }

            override fun onVolumeDb(volumeDb: Float) {}

            override fun onVad() {}
        })
    }

    fun startStreamEvaluation(params: String?, listener: OralEvalListener) {
        UtilLog.d(TAG, "startStreamEvaluation params=$params")
        // Every key is optional. A null or non-object params value, or a key with the wrong type,
        // throws and ends in the 406 answer before any running stream is touched.
        val streamParams = try {
            val json = JsonParser.parseString(params).asJsonObject
            apiParams(
                json.get("refText")?.asString, 0, json.get("serverType")?.asInt,
                json.get("evalMode")?.asInt, json.get("scoreCoeff")?.asDouble, json.get("textMode")?.asInt
            )
        } catch (e: Exception) {
            listener.onEvaluateEvent("参数错误", errorResult("参数错误", 406))
            return
        }
        // Starting again cancels the stream already running before the new controller replaces it.
        controller?.cancelOralEvaluation()
        // Set before the controller starts, so the earliest messages already have a listener.
        streamListener = listener
        val config = TAIConfig()
        config.dataSource = TAIDataSource(false)
        config.apiParams = streamParams
        controller = TAIOralController(config).also {
            // The listener is looked up per message, so the final result reaches whoever stops.
            it.startOralEvaluation(SoeEvaluationListener(object : OralEvalListener {
                override fun onEvaluateProgress(data: Map<String, Any?>?) {
                    streamListener?.onEvaluateProgress(data)
                }

                override fun onEvaluateResult(data: TAIOralEvaluationRet?) {
                    streamListener?.onEvaluateResult(data)
                }

                override fun onEvaluateEvent(code: String?, message: Map<String, Any>?) {
                    streamListener?.onEvaluateEvent(code, message)
                }
            }))
        }
    }

    fun stopStreamEvaluation(listener: OralEvalListener) {
        UtilLog.d(TAG, "stopStreamEvaluation")
        // The controller is cleared before stopping. A second stop therefore gets the 406 "not
        // started" answer, while the final message still arrives through the proxy.
        val running = controller
        if (running == null) {
            listener.onEvaluateEvent("评测未开始", errorResult("评测未开始", 406))
            return
        }
        // Swaps in this listener, so the final 202 result goes to the stopping caller rather than
        // to the one that started the stream.
        streamListener = listener
        controller = null
        running.stopOralEvaluation()
    }

    /**
     * Releases only a running stream controller and forgets the path and message; a file
     * evaluation still in flight keeps calling its own listener.
     */
    fun release() {
        controller?.release()
        controller = null
        streamListener = null
        lastFilePath = null
        lastResult = null
    }

    /** Keeps the last final message of an evaluation. */
    fun handleFinishMessage(msg: String?) {
        lastResult = msg
    }

    /** The evaluation message as a map, or null when it is not JSON. */
    fun parseResult(msg: String?): Map<String, Any?>? {
        // Null or empty input gives null without parsing.
        if (msg.isNullOrEmpty()) return null
        // JSON that is not an object either throws or fails the cast, and both cases give null.
        return try {
            @Suppress("UNCHECKED_CAST")
            UtilGson.fromJson(msg, HashMap::class.java) as? Map<String, Any?>
        } catch (e: Exception) {
            null
        }
    }

    fun filePath(): String? = lastFilePath

    /**
     * The map shape the listeners receive for errors; for example, errorResult(null, 406) gives
     * {code=406, message=""}.
     */
    fun errorResult(msg: String?, code: Int): Map<String, Any> =
        mapOf("code" to code, "message" to (msg ?: ""))

    /**
     * Every call makes a new random SessionId, so each evaluation is its own session. Missing
     * options fall back to 0, ScoreCoeff falls back to 1.0, and VoiceFileType is always 1.
     */
    private fun apiParams(
        refText: String?, workMode: Int, serverType: Int?, evalMode: Int?, scoreCoeff: Double?, textMode: Int?
    ): Map<String, Any> = mutableMapOf<String, Any>(
        "SessionId" to UUID.randomUUID().toString(),
        "RefText" to (refText ?: ""),
        "WorkMode" to workMode,
        "ServerType" to (serverType ?: 0),
        "EvalMode" to (evalMode ?: 0),
        "ScoreCoeff" to (scoreCoeff ?: 1.0),
        "TextMode" to (textMode ?: 0),
        "VoiceFileType" to 1
    )

    private fun toRet(msg: String?): TAIOralEvaluationRet? {
        val result = try {
            // A parse failure, a non-object message, or a missing or non-object result key all
            // give null.
            JsonParser.parseString(msg).asJsonObject.getAsJsonObject("result")
        } catch (e: Exception) {
            null
        } ?: return null
        return TAIOralEvaluationRet().apply {
            sessionId = result.get("SessionId")?.asString
            // Missing scores become 0.0, so an absent score looks the same as a score of zero.
            pronAccuracy = result.get("PronAccuracy")?.asDouble ?: 0.0
            pronFluency = result.get("PronFluency")?.asDouble ?: 0.0
            pronCompletion = result.get("PronCompletion")?.asDouble ?: 0.0
            suggestedScore = result.get("SuggestedScore")?.asDouble ?: 0.0
        }
    }

    /** A recorded WAV file (16 kHz mono 16-bit) as the evaluation's audio, read after its header. */
    private class WavFileSource(private val path: String) : TAIPcmDataSource {
        private var input: InputStream? = null

        override fun start() {
            // The first 44 bytes, the canonical WAV header, are skipped so that only samples reach
            // the SDK.
            input = FileInputStream(path).also { it.skip(44) }
        }

        override fun stop() {
            input?.close()
            input = null
        }

        override fun read(audioData: ShortArray, sizeInShorts: Int): Int {
            // A new buffer is made on each read; sizeInShorts samples need twice as many bytes.
            val bytes = ByteArray(sizeInShorts * 2)
            // Before start or after stop, input is null and read reports end of stream (-1).
            val n = input?.read(bytes) ?: -1
            if (n <= 0) return -1
            for (i in 0 until n / 2) {
                // Little-endian 16-bit: the low byte is masked to 0..255 and the high byte is kept
                // signed and shifted. For example, bytes 0x34, 0x12 give 4660, and 0x00, 0xFF give
                // -256.
                audioData[i] = ((bytes[2 * i].toInt() and 0xff) or (bytes[2 * i + 1].toInt() shl 8)).toShort()
            }
            // Returns the number of samples filled, n / 2.
            return n / 2
        }

        override fun isCallbackAudioData(): Boolean = false
    }
}
