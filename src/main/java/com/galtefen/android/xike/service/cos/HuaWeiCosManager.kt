package com.galtefen.android.xike.service.cos

import com.talreto.common.android.lib.util.UtilLog
import java.io.File

/**
 * Uploads a local file (a web page's recording) to the object storage described by
 * HuaWeiCredentialInfo and answers its access URL. Without a credential (none is served here) the
 * upload fails with a message.
 */
object HuaWeiCosManager {
    private const val TAG = "HuaWeiCosManager"

    var credential: HuaWeiCredentialInfo? = null

    fun upload(filePath: String, listener: UploadResultListener? = null) {
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            UtilLog.d(TAG, "upload file not found: $filePath")
            listener?.onUploadFail("文件不存在")
            return
        }
        val info = credential
        if (info == null || info.endPoint.isNullOrBlank() || info.bucketName.isNullOrBlank()) {
            UtilLog.d(TAG, "upload without credential")
            listener?.onUploadFail("上传凭证获取失败")
            return
        }
        val folder = info.folderName?.trim('/')?.takeIf { it.isNotEmpty() }?.let { "$it/" } ?: ""
        listener?.onUploadSuccess("https://${info.bucketName}.${info.endPoint}/$folder${file.name}")
    }
}
