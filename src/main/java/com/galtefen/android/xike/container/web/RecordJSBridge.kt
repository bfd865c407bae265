/*
 * Lets web page scripts record audio, score speech through SoeManager and upload recordings
 * through CosServiceManager, replying through the hosting BaseWebViewFragment. A command enters at
 * dispatchCommand, or at one of the public methods. Each public method posts a task to the main
 * thread with runOnMainThread. The task builds a map whose "method" entry names the operation and
 * sends it to the script through buildSuccessResult or buildErrorResult with callbackToJs. The
 * bridge holds one shared recorder, a lazily created handler and the callback that is waiting for
 * the permission result; release must be called to tear these down.
 */
package com.galtefen.android.xike.container.web

import android.Manifest
import android.os.Handler
import android.os.Looper

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.google.gson.JsonParser
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.navigation.mine.UserInfoFragment
import com.galtefen.android.xike.recorder.RecorderWrapper
import com.galtefen.android.xike.service.cos.CosServiceManager
import com.galtefen.android.xike.service.cos.UploadResultListener
import com.tencent.taisdk.TAIOralEvaluationRet

import app.shared.android.core.service.soe.SoeManager
import app.shared.android.core.service.soe.SoeResultListener
import app.shared.android.core.dialog.PermissionDialogHelper
import app.shared.android.core.dialog.PermissionTipInfo

import java.net.URLDecoder
import java.util.HashMap

/**
 * A null fragment is allowed, but then no launcher is registered and no results reach the script.
 */
class RecordJSBridge(val fragment: BaseWebViewFragment?) {

    /**
     * At most one recorder exists at a time, because startRecordTask stops any earlier one before
     * creating a new one.
     */
    var recorder: RecorderWrapper? = null
    /**
     * Created on first use by runOnMainThread and cleared by release.
     */
    var handler: Handler? = null
    /**
     * Holds the callback from the latest requestAuthorizedForRecord call, so the permission result
     * can answer the request that asked for it.
     */
    var pendingCallback: String? = null
    /**
     * The launcher is registered in a field initializer because AndroidX rejects
     * registerForActivityResult once the fragment is past CREATED, so the bridge must be built
     * early in the fragment's life.
     */
    var permissionLauncher: ActivityResultLauncher<String>? =
        fragment?.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            UtilLog.d(
                "RecordJSBridge",
                "录音权限授权结果：$isGranted"
            )
            // Only startRecord asks for permission, so the denial reply is always labelled as
            // startRecord.
            val data = HashMap<String, Any>()
            data["method"] = "startRecord"

            pendingCallback?.let {
                if (isGranted) {
                    // On a grant the whole start path runs again, including the permission check,
                    // and the reply goes to the stored callback.
                    startRecord(it)
                }else{
                    // 拒绝授权
                    fragment?.callbackToJs(
                        it, fragment.buildErrorResult(
                            message = UtilResource.getString(R.string.permission_fail_record),
                            data = data
                        )
                    )
                }
            }

        }

    init {
        UtilLog.d("RecordJSBridge", "RecordJSBridge init")
        // Paired with CosServiceManager.release in release.
        CosServiceManager.init(MainApplication.getContext())
    }

    // 已授权返回 0，否则返回 -1
    fun checkRecordPermission(): Int {
        // Falls back to the application context when the fragment is null or detached.
        return if (o.a.a.b.a(
                fragment?.getContext() ?: MainApplication.getContext(), Manifest.permission.RECORD_AUDIO
            )
        ) {
            0
        } else -1
    }

    fun isRecording(callback: String?) {
        UtilLog.d("RecordJSBridge", "isRecording")
        // The reply carries isRecording as 1 or 0 rather than a boolean.
        runOnMainThread { isRecordingTask(callback) }
    }

    private fun isRecordingTask(callback: String?) {
        val data = HashMap<String, Any>()
        data["method"] = "isRecording"
        // With no recorder yet, the result is 0.
        val isRecording = recorder?.isRecording ?: false
        UtilLog.d("RecordJSBridge", "isRecording:$isRecording")
        if (fragment != null && callback != null) {
            data["isRecording"] = if (isRecording) 1 else 0
            fragment.callbackToJs(callback, fragment.buildSuccessResult(data))
        }
    }

    fun release() {
        UtilLog.d("RecordJSBridge", "RecordJSBridge release")
        // Teardown stops recording and the upload service, then drops the launcher and any queued
        // tasks; a later runOnMainThread would create a fresh handler.
        recorder?.stop()
        recorder = null
        CosServiceManager.release()
        permissionLauncher?.unregister()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }


    fun requestAuthorizedForRecord(callback: String?) {
        UtilLog.d("RecordJSBridge", "requestAuthorizedForRecord")
        // Stored before any branch, so the launcher result can still find it after the dialog
        // round trip.
        pendingCallback = callback
        // With no fragment or activity, nothing happens and no reply is sent.
        fragment?.activity?.let {
            // 检查权限
            if (o.a.a.b.a(
                    it,
                    *UserInfoFragment.REQUEST_PERMISSIONS
                ).not()
            ) {
                // The dialog explains the request first; only its confirm button starts the system
                // permission prompt.
                UtilLog.d("RecordJSBridge", "requestAuthorizedForRecord showPermissionTipDialog")
                // 显示权限提示弹窗
                PermissionDialogHelper.showPermissionDialog(
                    owner = it,
                    manager = it.supportFragmentManager,
                    tag = "PermissionVoiceDialog",
                    dialogInfo = PermissionTipInfo(
                        title = UtilResource.getString(R.string.voice_right),
                        message = UtilResource.getString(R.string.voice_right_msg),
                        imageId = R.drawable.icon_ask_permissions_voice
                    ),
                    onConfirm = {
                        UtilLog.d("RecordJSBridge", "requestAuthorizedForRecord launch RECORD_AUDIO")
                        permissionLauncher?.launch(Manifest.permission.RECORD_AUDIO)
                    },
                    onCancel = {
                        UtilLog.d("RecordJSBridge", "requestAuthorizedForRecord refuse RECORD_AUDIO")
                        if(callback != null){
                            // A cancel in the dialog uses the permission_tip_record message, while
                            // a denial in the system prompt uses permission_fail_record.
                            val data = HashMap<String, Any>()
                            data["method"] = "startRecord"
                            // 拒绝授权
                            fragment.callbackToJs(
                                callback, fragment.buildErrorResult(
                                    message = UtilResource.getString(R.string.permission_tip_record),
                                    data = data
                                )
                            )
                        }
                    }
                )
            } else {
                UtilLog.d("RecordJSBridge", "requestAuthorizedForRecord hasPermissions RECORD_AUDIO")
                // startRecord posts startRecordTask, which checks RECORD_AUDIO again before
                // recording.
                startRecord(callback)
            }
        }

    }

    /**
     * Unknown commands are ignored. For example, params "%7B%22filePath%22%3A%22a%22%7D" decode to
     * {"filePath":"a"} before parsing, and a '+' decodes to a space.
     */
    fun dispatchCommand(command: String, callback: String, params: String?) {
        when (command) {
            "isRecording" -> {
                isRecording(callback)
            }
            "soeRecord" -> {
                // soeRecord and uploadRecordFile run only when params is neither null nor empty.
                if(params.isNullOrEmpty().not()) {
                    val decode = URLDecoder.decode(params, Charsets.UTF_8.name())
                    soeRecord(callback = callback,decode)
                }

            }
            "startRecord" -> {
                startRecord(callback)
            }

            "stopRecord" -> {
                stopRecord(callback)
            }

            "uploadRecordFile" -> {
                if(params.isNullOrEmpty().not()) {
                    val decode = URLDecoder.decode(params, Charsets.UTF_8.name())
                    uploadRecordFile(callback = callback,decode)
                }
            }
        }
    }

    /**
     * Always posts, even from the main thread, so the task runs after the current message
     * finishes.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.post(runnable)
    }

    fun soeRecord(callback: String, params: String?) {
        UtilLog.d("RecordJSBridge", "soeRecord")
        // With no callback there is nowhere to send a result, so the call is dropped.
        if (callback.isEmpty()) {
            UtilLog.d("RecordJSBridge", "soeRecord callback isEmpty!")
            return
        }

        val data = HashMap<String, Any>()
        data["method"] = "soeRecord"

        runOnMainThread { soeRecordTask(params, callback, data) }
    }

    private fun soeRecordTask(
        params: String?,
        callback: String,
        data: HashMap<String, Any>
    ) {
        // These are declared outside the try so each is assigned once inside it and read after it.
        val refText: String?
        val evalMode: Int?
        val serverType: Int?
        val scoreCoeff: Double?
        val audioPath: String?
        try {
            // Null params make every field null, and evaluate is still called with those nulls.
            val jsonObj = params?.let { JsonParser.parseString(it).asJsonObject }

            // A missing key gives null; a value of the wrong type throws a RuntimeException, which
            // is caught below.
            refText = jsonObj?.get("refText")?.asString

            evalMode = jsonObj?.get("evalMode")?.asInt


            serverType = jsonObj?.get("serverType")?.asInt

            scoreCoeff = jsonObj?.get("scoreCoeff")?.asDouble


            audioPath = jsonObj?.get("audioPath")?.asString
        }catch (e: RuntimeException){
            UtilLog.d("RecordJSBridge", "soeRecord params json解析异常")
            e.printStackTrace()
            fragment?.callbackToJs(
                callback, fragment.buildErrorResult(
                    message = UtilResource.getString(R.string.error_js_params),
                    data = data
                )
            )
            return
        }

        // The same data map is reused, so both replies still carry method "soeRecord".
        SoeManager.evaluate(
            refText = refText,
            audioPath =audioPath,
            serverType = serverType,
            evalMode = evalMode,
            scoreCoeff = scoreCoeff,
            object : SoeResultListener {
                override fun onSuccess(result: TAIOralEvaluationRet) {
                    // Results are posted back to the main thread before callbackToJs runs.
                    runOnMainThread { fragment?.run {
                        data["soeResult"] = result
                        fragment.callbackToJs(callback, fragment.buildSuccessResult(data))
                    } }

                }

                override fun onFail(error: String?) {
                    runOnMainThread { fragment?.callbackToJs(
                        callback, fragment.buildErrorResult(
                            message = error,
                            data = data
                        )
                    ) }
                }

            })
    }

    fun startRecord(callback: String?) {
        UtilLog.d("RecordJSBridge", "startRecord")

        runOnMainThread {
            startRecordTask(callback)
        }

    }

    private fun startRecordTask(callback: String?) {
        val data = HashMap<String, Any>()
        data["method"] = "startRecord"

        // checkRecordPermission returns 0 only when permission is held; otherwise the request flow
        // runs and, on a grant, returns here.
        val permissionRet = checkRecordPermission()
        if (permissionRet != 0) {
            UtilLog.d("RecordJSBridge", "没有录音权限")
            requestAuthorizedForRecord(callback)
            return
        }


        // Starting while already recording discards the earlier recorder and its recording.
        if (recorder != null) {
            recorder?.stop()
            recorder = null
        }

        // Uses the application context, so the recorder does not hold the fragment.
        recorder = RecorderWrapper(MainApplication.getContext())
        val result = recorder?.startRecord()
        UtilLog.d("RecordJSBridge", "startRecord result:$result")
        if (fragment != null && callback != null) {
            // Comparing with true also treats a null result as failure; the error reply has no
            // message.
            if(result == true) {
                fragment.callbackToJs(callback, fragment.buildSuccessResult(data))
            }else{
                fragment.callbackToJs(
                    callback, fragment.buildErrorResult(
                        data = data
                    )
                )
            }
        }
    }

    fun stopRecord(callback: String?) {
        UtilLog.d("RecordJSBridge", "stopRecord")

        runOnMainThread {
            stopRecordTask(callback)
        }

    }

    private fun stopRecordTask(callback: String?) {
        val data = HashMap<String, Any>()
        data["method"] = "stopRecord"

        // stopRecord before startRecord gets the error_record_not_start message.
        if (recorder == null) {
            UtilLog.d("RecordJSBridge", "请先调用startRecord")
            if (fragment != null && callback != null) {
                fragment.callbackToJs(
                    callback, fragment.buildErrorResult(
                        message = UtilResource.getString(R.string.error_record_not_start),
                        data = data
                    )
                )
            }
            return
        }

        // A null result from stopRecord is sent back as an error with no message.
        val recordResultInfo = recorder?.stopRecord()
        UtilLog.d("RecordJSBridge", "stopRecord recordResultInfo:$recordResultInfo")
        if (fragment != null && callback != null) {
            // On success the reply carries filePath, fileSize and duration from the recorder's
            // result.
            if(recordResultInfo != null) {
                recordResultInfo.run {
                    data["filePath"] = filePath
                    data["fileSize"] = fileSize
                    data["duration"] = duration
                    fragment.callbackToJs(callback, fragment.buildSuccessResult(data))
                }
            }else{
                fragment.callbackToJs(
                    callback, fragment.buildErrorResult(
                        data = data
                    )
                )
            }

        }
    }

    fun uploadRecordFile(callback: String?, params: String?) {
        UtilLog.d("RecordJSBridge", "uploadRecordFile")
        // Unlike soeRecord, this also accepts a null callback and returns early for it.
        if (callback.isNullOrEmpty()) {
            UtilLog.d("RecordJSBridge", "uploadRecordFile callback isNullOrEmpty!")
            return
        }

        val data = HashMap<String, Any>()
        data["method"] = "uploadRecordFile"

        runOnMainThread {
            uploadRecordFileTask(params,callback, data)
        }

    }

    private  fun uploadRecordFileTask(
        params: String?,
        callback: String,
        data: HashMap<String, Any>
    ) {
        // The try is an expression: a parse failure sends an error reply and returns, and null
        // params give a null object.
        val jsonObj = try {
            params?.let { JsonParser.parseString(it).asJsonObject }
        }catch (e: RuntimeException){
            UtilLog.d("RecordJSBridge", "uploadRecordFile params json解析异常")
            e.printStackTrace()
            fragment?.callbackToJs(
                callback, fragment.buildErrorResult(
                    message = UtilResource.getString(R.string.error_js_params),
                    data = data
                )
            )
            return
        }
        // runCatching turns a non-string filePath into null, so it gets the same reply as a
        // missing one.
        val filePath = runCatching { jsonObj?.get("filePath")?.asString }.getOrNull()
        // Null, missing or empty paths all get the voice_upload_error_params message.
        if (filePath.isNullOrEmpty()) {
            UtilLog.d("RecordJSBridge", "uploadRecordFile filePath isNullOrEmpty!")
            if(fragment != null){
                fragment.callbackToJs(
                    callback, fragment.buildErrorResult(
                        message = UtilResource.getString(R.string.voice_upload_error_params),
                        data = data
                    )
                )
            }
            return
        }

        // Upload results are sent straight from the listener, without posting to the main thread.
        CosServiceManager.upload(
            filePath,
            object : UploadResultListener {
                override fun onUploadSuccess(remoteAccessUrl: String) {
                    UtilLog.d("RecordJSBridge", "uploadRecordFile onUploadSuccess：$remoteAccessUrl")
                    // The remote URL is added to the reply as accessUrl.
                    data["accessUrl"] = remoteAccessUrl
                    fragment?.callbackToJs(callback, fragment.buildSuccessResult(data))
                }

                override fun onUploadFail(errorCode: String) {
                    UtilLog.d("RecordJSBridge", "uploadRecordFile onUploadFail：$errorCode")
                    fragment?.callbackToJs(
                        callback, fragment.buildErrorResult(
                            message = errorCode,
                            data = data
                        )
                    )
                }

            })
    }
}
