/*
 * Fetches temporary COS credentials from the app server with a blocking GET and parses them with
 * Gson. As a side effect, it stores the returned bucket and upload folder on CosServiceManager.
 * The async variant runs the same request on CosServiceManager's executor and keeps the
 * credentials in CosServiceFactory. CosCommonUtils builds dated object keys for uploads.
 */
package com.galtefen.android.xike.service.cos

import com.google.gson.Gson
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilLog
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app server's COS temporary-credential API (bucket, folder, temporary id, key and token). */
private const val COS_TEMP_SECRET_PATH = "qqx/xkCommon/cosTempSecret"

/**
 * Asks the server for temporary COS credentials: null when the request fails or the server
 * answers an error. The answer's bucket and folder become the upload target.
 */
fun getCosTempSecretSync(): CosCredentialInfo? {
    return try {
        // The GET blocks the calling thread. use closes the response even on the early return null
        // inside the block.
        QHttpClient.getSync(QHttpClient.getApiBaseUrl() + COS_TEMP_SECRET_PATH, null)?.use { response ->
            val body = response.body?.string() ?: return null
            // A body that is not JSON throws and ends up in the catch below. A literal null body
            // gives a null result, which fails the ret check.
            val result = Gson().fromJson(body, CosCredentialResponse::class.java)
            // Any ret other than 0 is treated as failure, and nothing is stored on
            // CosServiceManager.
            if (result?.ret != 0) return null
            // The data block is returned even when bucket or folder is null, and those null values
            // are assigned onto CosServiceManager.
            result.data?.also { info ->
                CosServiceManager.bucketName = info.bucket
                CosServiceManager.uploadFolderName = info.folderName
            }
        }
    } catch (e: Exception) {
        UtilLog.d(CosServiceManager.TAG, "getCosTempSecret failed: ${e.message}")
        null
    }
}

/** [getCosTempSecretSync] on the upload executor, keeping the answer for the credential provider. */
fun getCosTempSecretAsync() {
    CosServiceManager.EXECUTOR.execute {
        // A failed fetch leaves the previously stored credentials in place.
        getCosTempSecretSync()?.let { CosServiceFactory.cosCredentialInfo = it }
    }
}

/** A provider of fixed (permanent) credentials, each signature valid for 10 minutes. */
fun getCredentialProviderWithIdAndKey(secretId: String, secretKey: String): QCloudCredentialProvider =
    ShortTimeCredentialProvider(secretId, secretKey, 600)

object CosCommonUtils {
    /** The object key: folder/yyyyMMdd/time_name, e.g. qqx_prod/20260101/1767225600000_a.wav. */
    fun getCosPath(file: File, folder: String?): String {
        // Formatted in the device's time zone; Locale.US keeps the digits ASCII.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // Leading and trailing slashes are trimmed, so "/qqx_prod/" becomes "qqx_prod/", while
        // null, "" or "/" gives no prefix.
        val prefix = folder?.trim('/')?.takeIf { it.isNotEmpty() }?.let { "$it/" } ?: ""
        // The millisecond stamp keeps repeated uploads of the same file name apart.
        return "$prefix$day/${System.currentTimeMillis()}_${file.name}"
    }
}
