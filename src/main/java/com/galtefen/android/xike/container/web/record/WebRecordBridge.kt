/*
 * Connects a web page's recording and speech-evaluation commands to native services, and answers
 * each command through a named JavaScript callback on the hosting web fragment. handleCommand
 * takes the command name, and the public entry points post the real work onto the main looper
 * through a lazily created Handler, where the on* methods run it. Shared state is one
 * RecorderWrapper at a time, that Handler, and pendingCallback, which carries a callback across a
 * microphone permission prompt. Most replies carry a map whose "method" key names the command.
 * release stops the recorder, drops queued posts and releases the evaluation service.
 */
package com.galtefen.android.xike.container.web.record

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.analytics.SoeTracker
import app.speech.OralEvalListener
import app.util2.PermissionDialogs
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.hasPermission
import com.talreto.common.android.lib.util.isGrantAll
import com.talreto.common.android.lib.util.requestPermission
import com.talreto.common.android.lib.util.showPermissionGuideDialog
import com.talreto.common.android.lib.util.somePermissionPermanentlyDenied
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.web.BaseWebViewFragment
import com.galtefen.android.xike.container.web.failureJson
import com.galtefen.android.xike.container.web.successJson
import com.galtefen.android.xike.recorder.RecorderWrapper
import com.galtefen.android.xike.service.cos.HuaWeiCosManager
import com.galtefen.android.xike.service.cos.UploadResultListener
import com.galtefen.android.xike.service.soe.SoeServiceManager
import com.tencent.taisdk.TAIOralEvaluationRet
import java.net.URLDecoder

/**
 * Every reply goes through fragment?.callJsCallback, so with a null fragment commands still run
 * but no callback fires, and permission prompts need the fragment's activity.
 */
class WebRecordBridge(
    private val fragment: BaseWebViewFragment?
) {
    /**
     * Null until the first permitted start, and again after release; onStopRecord reads null as
     * "no recording started".
     */
    private var recorder: RecorderWrapper? = null
    /**
     * Created on the first post and nulled by release; a post made after release creates a new
     * one.
     */
    private var handler: Handler? = null


    init {
        UtilLog.d(TAG, "RecordJSBridge init")
    }

    /**
     * Saved before a permission prompt and read by handlePermissionResult; plain and stream
     * requests share it, so a later request overwrites an earlier one.
     */
    private var pendingCallback: String? = null

    fun startRecord(callback: String?) {
        UtilLog.d(TAG, "startRecord")
        // The work runs later on the main thread, so this returns before the callback fires.
        postToMainLooper { onStartRecord(callback) }
    }

    fun stopRecord(callback: String?) {
        UtilLog.d(TAG, "stopRecord")
        postToMainLooper { onStopRecord(callback) }
    }

    fun isRecording(callback: String?) {
        UtilLog.d(TAG, "isRecording")
        postToMainLooper { onIsRecording(callback) }
    }

    fun uploadRecordFile(callback: String?, params: String?) {
        UtilLog.d(TAG, "uploadRecordFile params:$params")
        // With no callback name there is nowhere to reply, so nothing is posted.
        if (callback.isNullOrEmpty()) {
            UtilLog.d(TAG, "uploadRecordFile callback isNullOrEmpty!")
            return
        }
        // The same map is later filled in by onUploadRecordFile and its upload listener before it
        // is sent.
        val data = hashMapOf<String, Any?>()
        data["method"] = "uploadRecordFile"
        postToMainLooper { onUploadRecordFile(params, callback, data) }
    }

    private fun startSoeRecordForStream(callback: String, params: String?) {
        postToMainLooper { onStartSoeRecordForStream(callback, params) }
    }

    private fun stopSoeRecordForStream(callback: String) {
        // Not posted to the main looper; only the listener's replies are. The final result is
        // ignored, progress maps are sent as success, and events are sent as failure with the
        // event text as the message.
        SoeServiceManager.stopStreamEvaluation(object : OralEvalListener {
            override fun onEvaluateResult(ret: TAIOralEvaluationRet?) {
            }

            override fun onEvaluateProgress(map: Map<String, Any?>?) {
                postToMainLooper {
                    UtilLog.d(TAG, "stopSoeRecordForStream onSoeStreamSuccess map = $map")
                    fragment?.callJsCallback(callback, successJson(map))
                }
            }

            override fun onEvaluateEvent(s: String?, map: Map<String, Any>?) {
                postToMainLooper {
                    UtilLog.d(TAG, "stopSoeRecordForStream onSoeFail map = $map")
                    fragment?.callJsCallback(callback, failureJson(message = s, data = map))
                }
            }
        })
    }

    private fun soeRecord(callback: String, params: String?) {
        UtilLog.d(TAG, "soeRecord")
        // An empty callback name ends the call without a reply.
        if (callback.isEmpty()) {
            UtilLog.d(TAG, "soeRecord callback isEmpty!")
            return
        }
        val data = hashMapOf<String, Any?>()
        data["method"] = "soeRecord"
        postToMainLooper { onSoeRecord(params, callback, data) }
    }

    /**
     * Commands that take an argument need a non-empty s, and otherwise nothing runs and no reply
     * is sent; unknown commands are also ignored. s is URL-decoded as UTF-8, so
     * "%7B%22filePath%22%3A%22a.aac%22%7D" becomes {"filePath":"a.aac"}, and "+" becomes a space.
     */
    fun handleCommand(command: String, callback: String, s: String?) {
        when (command) {
            "startRecord" -> startRecord(callback)
            "stopRecord" -> stopRecord(callback)
            "isRecording" -> isRecording(callback)
            "uploadRecordFile" -> {
                if (!s.isNullOrEmpty()) {
                    // Besides a malformed percent escape, this also catches anything the called
                    // method throws while posting.
                    runCatching {
                        uploadRecordFile(
                            callback,
                            URLDecoder.decode(s, Charsets.UTF_8.name())
                        )
                    }.onFailure {
                        val data = hashMapOf<String, Any?>()
                        data["method"] = "uploadRecordFile"
                        fragment?.callJsCallback(
                            callback, failureJson(
                                message = "${"参数decode失败"} ${it.message}",
                                data = data
                            )
                        )
                    }
                }
            }

            "startSoeRecordForStream" -> {
                if (!s.isNullOrEmpty()) {
                    runCatching {
                        startSoeRecordForStream(
                            callback,
                            URLDecoder.decode(s, Charsets.UTF_8.name())
                        )
                    }.onFailure {
                        val data = hashMapOf<String, Any?>()
                        data["method"] = "startSoeRecordForStream"
                        fragment?.callJsCallback(
                            callback, failureJson(
                                message = "${"参数decode失败"} ${it.message}",
                                data = data
                            )
                        )
                    }
                }
            }

            "stopSoeRecordForStream" -> stopSoeRecordForStream(callback)
            "soeRecord" -> {
                if (!s.isNullOrEmpty()) {
                    runCatching {
                        soeRecord(
                            callback,
                            URLDecoder.decode(s, Charsets.UTF_8.name())
                        )
                    }.onFailure {
                        val data = hashMapOf<String, Any?>()
                        data["method"] = "soeRecord"
                        fragment?.callJsCallback(
                            callback, failureJson(
                                message = "${"参数decode失败"} ${it.message}",
                                data = data
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) removes every queued runnable, so commands posted but not
     * yet run are dropped.
     */
    fun release() {
        UtilLog.d(TAG, "RecordJSBridge release")
        recorder?.stop()
        recorder = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        SoeServiceManager.release()
    }

    private fun onStartRecord(callback: String?) {
        val data = hashMapOf<String, Any?>()
        data["method"] = "startRecord"
        // Without permission, the request path calls startRecord again after a grant and re-checks
        // the permission there.
        if (checkRecordPermission() != PackageManager.PERMISSION_GRANTED) {
            UtilLog.d(TAG, "没有录音权限")
            requestRecordPermission(callback)
            return
        }
        // The old recorder is stopped first so that only one recorder is ever active.
        recorder?.stop()
        recorder = null
        recorder = RecorderWrapper(MainApplication.getInstance())
        val result = recorder?.startRecord()
        UtilLog.d(TAG, "startRecord result:$result")
        fragment?.let { fragment ->
            callback?.let {
                // startRecord's result is nullable, and only true counts as success.
                if (result == true) {
                    fragment.callJsCallback(it, successJson(data))
                } else {
                    fragment.callJsCallback(it, failureJson(data = data))
                }
            }
        }
    }

    /**
     * The recorder is kept after stopping, so isRecording still asks it and a second stop calls
     * stopRecord on it again.
     */
    private fun onStopRecord(callback: String?) {
        val data = hashMapOf<String, Any?>()
        data["method"] = "stopRecord"

        recorder ?: run {
            UtilLog.d(TAG, "请先调用startRecord")
            fragment?.let { fragment ->
                callback?.let {
                    fragment.callJsCallback(
                        it, failureJson(
                            message = UtilResource.getString(R.string.text_plz_start_record),
                            data = data
                        )
                    )
                }
            }
            return
        }
        val recordResultInfo = recorder?.stopRecord()
        UtilLog.d(TAG, "stopRecord recordResultInfo:$recordResultInfo")
        fragment?.let { fragment ->
            callback?.let {
                // A null info is reported as failure; a null duration is sent as 0.
                recordResultInfo?.let { info ->
                    data["filePath"] = info.filePath
                    data["fileSize"] = info.fileSize
                    data["duration"] = info.duration ?: 0L
                    fragment.callJsCallback(it, successJson(data))
                } ?: run {
                    fragment.callJsCallback(it, failureJson(data = data))
                }
            }
        }
    }

    private fun onIsRecording(callback: String?) {
        val data = hashMapOf<String, Any?>()
        data["method"] = "isRecording"
        // A missing recorder counts as not recording, and the answer is sent as the integer 1 or
        // 0.
        val result = recorder?.isRecording() ?: false
        UtilLog.d(TAG, "isRecording:$result")
        fragment?.let { fragment ->
            callback?.let {
                data["isRecording"] = if (result) 1 else 0
                fragment.callJsCallback(it, successJson(data))
            }
        }
    }

    /**
     * A null params gives no JSON object and so no filePath, which ends with the "select record"
     * failure. Text that is not JSON, or JSON that is not an object, makes asJsonObject throw and
     * ends with the "check params" failure.
     */
    private fun onUploadRecordFile(
        params: String?,
        callback: String,
        data: MutableMap<String, Any?>
    ) {
        val jsonObject = params?.let {
            try {
                JsonParser.parseString(it).asJsonObject
            } catch (e: Exception) {
                UtilLog.d(TAG, "uploadRecordFile params json解析异常")
                e.printStackTrace()
                fragment?.callJsCallback(
                    callback, failureJson(
                        message = UtilResource.getString(R.string.text_plz_check_params),
                        data = data
                    )
                )
                // Because let is inline, this return leaves onUploadRecordFile, not only the
                // lambda.
                return
            }
        }
        // A filePath that is not a primitive, such as an array, makes asString throw; runCatching
        // turns that into null, so it is treated like a missing path.
        val filePath = runCatching { jsonObject?.get("filePath")?.asString }.getOrNull()
        if (filePath.isNullOrEmpty()) {
            UtilLog.d(TAG, "uploadRecordFile filePath isNullOrEmpty!")
            fragment?.callJsCallback(
                callback, failureJson(
                    message = UtilResource.getString(R.string.text_plz_select_record),
                    data = data
                )
            )
            return
        }
        // The listener replies directly rather than through postToMainLooper, adding accessUrl to
        // the shared map on success and sending the error code as the message on failure.
        HuaWeiCosManager.upload(filePath, object : UploadResultListener {
            override fun onUploadSuccess(remoteAccessUrl: String) {
                UtilLog.d(TAG, "uploadRecordFile onUploadSuccess：$remoteAccessUrl")
                data["accessUrl"] = remoteAccessUrl
                fragment?.callJsCallback(callback, successJson(data))
            }

            override fun onUploadFail(errorCode: String) {
                UtilLog.d(TAG, "uploadRecordFile onUploadFail：$errorCode")
                fragment?.callJsCallback(
                    callback, failureJson(
                        message = errorCode,
                        data = data
                    )
                )
            }
        })
    }

    /**
     * Parsing fails the same way as in onUploadRecordFile, but only this first parse failure is
     * also reported to SoeTracker. Each field is optional, and a field of the wrong type fails the
     * whole call; for example, "evalMode":"abc" makes asInt throw.
     */
    private fun onSoeRecord(
        params: String?,
        callback: String,
        data: MutableMap<String, Any?>
    ) {
        val jsonObject = params?.let {
            try {
                JsonParser.parseString(it).asJsonObject
            } catch (e: Exception) {
                UtilLog.d(TAG, "soeRecord params json解析异常")
                e.printStackTrace()
                fragment?.callJsCallback(
                    callback, failureJson(
                        message = UtilResource.getString(R.string.text_plz_check_params),
                        data = data
                    )
                )
                SoeTracker.trackSoeStatus("failed", "评测桥接参数解析异常:${e.message}")
                return
            }
        }
        // These are declared outside the try so that they are definitely assigned afterwards,
        // because the catch always returns.
        val refText: String?
        val evalMode: Int?
        val serverType: Int?
        val scoreCoeff: Double?
        val audioPath: String?
        val textMode: Int?
        try {
            refText = jsonObject?.get("refText")?.asString
            evalMode = jsonObject?.get("evalMode")?.asInt
            serverType = jsonObject?.get("serverType")?.asInt
            scoreCoeff = jsonObject?.get("scoreCoeff")?.asDouble
            audioPath = jsonObject?.get("audioPath")?.asString
            textMode = jsonObject?.get("textMode")?.asInt
        } catch (e: Exception) {
            UtilLog.d(TAG, "soeRecord params json解析异常")
            fragment?.callJsCallback(
                callback, failureJson(
                    message = UtilResource.getString(R.string.text_plz_check_params),
                    data = data
                )
            )
            return
        }
        // The argument order differs from the order the fields are read: text, audio path, server
        // type, mode, coefficient, then text mode.
        SoeServiceManager.startEvaluation(
            refText,
            audioPath,
            serverType,
            evalMode,
            scoreCoeff,
            textMode, object : OralEvalListener {
                // The raw result object is put under soeResult, and the map is changed only inside
                // the main-thread runnable.
                override fun onEvaluateResult(ret: TAIOralEvaluationRet?) {
                    postToMainLooper {
                        fragment?.let { fragment ->
                            data["soeResult"] = ret
                            fragment.callJsCallback(callback, successJson(data))
                        }
                    }
                }

                // Progress is ignored here, so the web page gets a single success or failure
                // reply.
                override fun onEvaluateProgress(map: Map<String, Any?>?) {

                }

                override fun onEvaluateEvent(s: String?, map: Map<String, Any>?) {
                    postToMainLooper {
                        fragment?.callJsCallback(callback, failureJson(message = s, data = data))
                    }
                }
            })
    }

    private fun onStartSoeRecordForStream(callback: String, params: String?) {
        // Without permission, params is passed along so the stream can start unchanged after a
        // grant.
        if (checkRecordPermission() != PackageManager.PERMISSION_GRANTED) {
            UtilLog.d(TAG, "没有录音权限")
            requestRecordPermissionForStream(callback, params)
            return
        }
        // params goes to the service as the decoded string, without being parsed here. Each
        // progress update fires the same callback again, so the page may receive many success
        // calls.
        SoeServiceManager.startStreamEvaluation(params, object : OralEvalListener {
            override fun onEvaluateResult(ret: TAIOralEvaluationRet?) {

            }

            override fun onEvaluateProgress(map: Map<String, Any?>?) {
                postToMainLooper {
                    UtilLog.d(TAG, "startSoeRecordForStream onSoeStreamSuccess map = $map")
                    fragment?.callJsCallback(callback, successJson(map))
                }
            }

            override fun onEvaluateEvent(s: String?, map: Map<String, Any>?) {
                postToMainLooper {
                    UtilLog.d(TAG, "startSoeRecordForStream onSoeFail map = $map")
                    fragment?.callJsCallback(callback, failureJson(message = s, data = map))
                }
            }

        })
    }

    /**
     * 检查是否有录音权限
     */
    private fun checkRecordPermission(): Int {
        // The application is used when the fragment is null or has no context.
        val context = (fragment?.context ?: MainApplication.getInstance())!!
        val hasPermission = context.hasPermission(Manifest.permission.RECORD_AUDIO)
        return if (hasPermission) {
            PackageManager.PERMISSION_GRANTED
        } else {
            PackageManager.PERMISSION_DENIED
        }
    }

    /**
     * 录音权限申请
     */
    private fun requestRecordPermission(callback: String?) {
        // With no fragment or activity, nothing happens and no reply is sent.
        UtilLog.d(TAG, "requestAuthorizedForRecord")
        pendingCallback = callback
        fragment?.activity?.let { activity ->
            if (activity.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                // The permission may have been granted since the check, so the command is queued
                // again instead of prompting.
                startRecord(callback)
            } else {
                // The explanation dialog stays visible while the system prompt is open and is
                // dismissed when the result arrives.
                val permissionDescDialog = PermissionDialogs.showPermissionTips(
                    activity,
                    activity.supportFragmentManager,
                    Manifest.permission.RECORD_AUDIO
                )
                activity.requestPermission(Manifest.permission.RECORD_AUDIO) { resultMap ->
                    permissionDescDialog.dismissAllowingStateLoss()
                    UtilLog.d(TAG, "录音权限授权结果：${resultMap.isGrantAll()}")
                    handlePermissionResult(fragment, activity, resultMap.isGrantAll())
                }
            }
        }
    }

    /**
     * 录音权限申请
     */
    private fun requestRecordPermissionForStream(callback: String, params: String?) {
        // This works like requestRecordPermission, but it keeps params and passes stream as true
        // to the result handler.
        UtilLog.d(TAG, "requestAuthorizedForRecord")
        pendingCallback = callback
        fragment?.activity?.let { activity ->
            if (activity.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                startSoeRecordForStream(callback, params)
            } else {
                val permissionDescDialog = PermissionDialogs.showPermissionTips(
                    activity,
                    activity.supportFragmentManager,
                    Manifest.permission.RECORD_AUDIO
                )
                activity.requestPermission(Manifest.permission.RECORD_AUDIO) { resultMap ->
                    permissionDescDialog.dismissAllowingStateLoss()
                    UtilLog.d(TAG, "录音权限授权结果：${resultMap.isGrantAll()}")
                    handlePermissionResult(fragment, activity, resultMap.isGrantAll(), true, params)
                }
            }
        }
    }

    /**
     * 处理录音权限申请结果
     */
    private fun handlePermissionResult(
        fragment: BaseWebViewFragment?,
        activity: FragmentActivity,
        granted: Boolean,
        stream: Boolean = false,
        params: String? = null
    ) {
        // The failure reply carries code 400 and a method name chosen by stream.
        val data = hashMapOf<String, Any?>()
        data["method"] = if (stream) "startRecordSteam" else "startRecord"
        data["code"] = 400
        // The saved callback is used instead of the request's own callback; if it is null, neither
        // a retry nor a reply happens. It is not cleared afterwards.
        pendingCallback?.let {
            if (granted) {
                if (stream) {
                    // The retry posts again and re-checks the permission before anything starts.
                    startSoeRecordForStream(it, params)
                } else {
                    startRecord(it)
                }
            } else {
                fragment?.callJsCallback(
                    it, failureJson(
                        message = UtilResource.getString(R.string.text_plz_open_record),
                        data = data
                    )
                )
                // The settings guide is shown only when the user has chosen not to be asked again,
                // since a new request would not show a prompt.
                if (activity.somePermissionPermanentlyDenied(Manifest.permission.RECORD_AUDIO)) {
                    showPermissionGuide(activity)
                }

            }
        }
    }


    private fun showPermissionGuide(activity: FragmentActivity) {
        val title = UtilResource.getString(R.string.permission_denied)
        // The format string gets two arguments in order: the microphone permission name, then the
        // app name.
        val message = String.format(
            UtilResource.getString(R.string.permission_guide_message_format),
            UtilResource.getString(R.string.permission_microphone),
            UtilResource.getString(R.string.app_name)
        )
        showPermissionGuideDialog(activity, title, message)
    }

    /**
     * The runnable is always queued, even when the caller is already on the main thread, so it
     * never runs inline.
     */
    private fun postToMainLooper(runnable: Runnable) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.post(runnable)
    }

    companion object {
        /**
         * The log tag is the only constant in the class.
         */
        private const val TAG = "RecordJSBridge"
    }
}
