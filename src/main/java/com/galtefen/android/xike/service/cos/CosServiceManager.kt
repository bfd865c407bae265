/*
 * Uploads local files to a Tencent COS bucket in the ap-shanghai region and records each attempt
 * as an analytics event. init builds the shared CosXmlService and TransferManager, and upload must
 * be called after it. upload then checks the mutable bucketName and the manager, builds an object
 * key and starts an asynchronous transfer. The transfer's callbacks pass the outcome to the
 * optional UploadResultListener and to trackCosUploadEvent.
 */
package com.galtefen.android.xike.service.cos

import android.content.Context
import com.talreto.common.android.lib.util.UtilLog
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import app.trace.view.TraceApi
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 腾讯云COS服务管理类，封装一些常用的业务操作
 */
object CosServiceManager {
    const val TAG = "CosServiceManager"
    val EXECUTOR: ExecutorService = Executors.newFixedThreadPool(2)

    private const val STATUS_SUCCESS = "success"
    private const val STATUS_FAILED = "failed"
    private const val STATUS_UNKNOWN = "unknown"

    fun trackCosUploadEvent(
        status: String,
        message: String?,
        uploadContent: JSONObject
    ) {
        try {
            // Builds one event from the status, the message (a null message becomes ""), the
            // current bucketName and the upload JSON. Any exception while building or sending is
            // printed and swallowed, so tracking cannot break an upload callback.
            val tracker = TraceApi.EventBuilder()
                .setMetaId(60608)
                .setEventType("others")
                .addParam("c_type", "Cos")
                .addParam("c_status", status)
                .addParam("c_message", message ?: "")
            // bucketName is read when the event is sent, so callbacks report its value at that
            // moment, not at upload start.
            tracker.addParam("bucketName", bucketName ?: "")
                .addParam("CosFileMessage", uploadContent.toString())
            tracker.send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 存储桶名称，为空时上传失败并重新获取临时密钥
     */
    var bucketName: String? = ""

    /**
     * 上传对象所在的文件夹，为空时默认上传到 qqx_prod 文件夹里
     */
    var uploadFolderName: String? = ""

    /**
     * 上传地域
     */
    private const val BUCKET_REGION = "ap-shanghai"
    private var cosXmlService: CosXmlService? = null
    private var transferManager: TransferManager? = null
    /**
     * Must run before upload; until then transferManager is null and every upload fails with "Cos
     * is not init!". Region is fixed to ap-shanghai (HTTPS is the factory's config); a service
     * already built for it is reused.
     */
    fun init(context: Context) {
        UtilLog.d(TAG, ("init"))
        cosXmlService = CosServiceFactory.getCosXmlService(
            context,
            BUCKET_REGION,
            refresh = false
        )
        val transferConfig = TransferConfig.Builder().build()
        transferManager = TransferManager(cosXmlService, transferConfig)
    }

    fun release() {
        UtilLog.d(TAG, "release")
        try {
            if (cosXmlService != null) {
                cosXmlService!!.release()
            }
        } catch (e: Exception) {
            UtilLog.d(TAG, "release fail")
            e.printStackTrace()
        }
    }

    fun upload(filePath: String, listener: UploadResultListener? = null) {
        val uploadFile = File(filePath)
        // The default is written back into the shared field, so later uploads also use "qqx_prod"
        // until something else assigns it.
        if (uploadFolderName.isNullOrEmpty()) {
            uploadFolderName = "qqx_prod"//上传对象，默认上传到前缀文件夹下
        }
        val fileKey = CosCommonUtils.getCosPath(uploadFile, uploadFolderName)
        val uploadContent = JSONObject()
        uploadContent.put("filePath", filePath)
        uploadContent.put("cosPath", fileKey)
        UtilLog.d(TAG, "upload file:$filePath,fileKey:$fileKey")
        try {
            // With no bucket, the caller gets an immediate failure and no event is tracked. A
            // temporary secret is requested asynchronously, and the caller must retry once it
            // arrives.
            if (bucketName.isNullOrEmpty()) {
                UtilLog.d(TAG, "upload bucketName isNullOrEmpty!")
                listener?.onUploadFail("bucketName isNullOrEmpty!")
                getCosTempSecretAsync()
                return
            }
            // This runs after the bucket check, so an uninitialised manager with an empty bucket
            // is reported as the bucket problem.
            if (transferManager == null) {
                listener?.onUploadFail("Cos is not init!")
                trackCosUploadEvent(STATUS_FAILED, "Cos is not init!", uploadContent)
                return
            }
            // The transfer only starts here; upload returns at once, and the result arrives later
            // through the listener below.
            val cosxmlTask = transferManager!!.upload(bucketName, fileKey, filePath, null)
            // If no task is returned, neither the listener nor tracking hears about this upload.
            cosxmlTask?.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest, result: CosXmlResult?) {
                    UtilLog.d(TAG, "upload onSuccess:${result?.accessUrl}")
                    listener?.onUploadSuccess(result?.accessUrl ?: "")
                    // The listener is notified first, then the JSON gains accessUrl, so only the
                    // tracked event carries it.
                    uploadContent.put("accessUrl", result?.accessUrl ?: "")
                    trackCosUploadEvent(STATUS_SUCCESS, "上传成功", uploadContent)
                }

                override fun onFail(
                    request: CosXmlRequest,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    UtilLog.d(
                        TAG,
                        "upload CosXmlClientException:$clientException,CosXmlServiceException:$serviceException"
                    )
                    // The message is "clientCode:serviceCode", and a missing exception prints as
                    // null. For example, a service-only failure gives "null:<serviceCode>".
                    listener?.onUploadFail("${clientException?.errorCode}:${serviceException?.errorCode}")
                    trackCosUploadEvent(
                        STATUS_FAILED,
                        "${clientException?.errorCode}:${serviceException?.errorCode}",
                        uploadContent
                    )
                    clientException?.printStackTrace()
                    serviceException?.printStackTrace()
                }
            })
        } catch (e: Exception) {
            UtilLog.d(TAG, "upload exception!")
            listener?.onUploadFail("${e.message}")
            trackCosUploadEvent(STATUS_UNKNOWN, "${e.message}", uploadContent)
            e.printStackTrace()
        }
    }
}
