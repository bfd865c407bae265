/*
 * Supplies lifecycle credentials to the storage SDK. Each fetch synchronously obtains a new
 * CosCredentialInfo and stores it in the shared CosServiceFactory field. It then copies the id,
 * key, token and time window into a SessionQCloudCredentials.
 */
package com.galtefen.android.xike.service.cos

import com.talreto.common.android.lib.util.UtilLog
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.common.QCloudClientException

/**
 * 描述：临时密钥计算类，从后台获取
 */
class CosCredentialProvider : BasicLifecycleCredentialProvider() {

    @Throws(QCloudClientException::class)
    override fun fetchNewCredentials(): QCloudLifecycleCredentials? {
        UtilLog.d("CosServiceManager", "fetchNewCredentials")
        // The shared var is then read into a local val, so the null checks below act on one stable
        // value.
        CosServiceFactory.cosCredentialInfo = getCosTempSecretSync()
        var startTime: Long? = 0
        var expiredTime: Long? = 0
        var tmpSecretId: String? = ""
        var tmpSecretKey: String? = ""
        var token: String? = ""
        val info = CosServiceFactory.cosCredentialInfo
        // If the info or its credentials are null, the defaults remain: empty strings and a time
        // window from 0 to 0.
        info?.credentials?.let { credential ->
            tmpSecretId = credential.tmpSecretId
            tmpSecretKey = credential.tmpSecretKey
            token = credential.sessionToken
            expiredTime = info.expiredTime
            startTime = info.startTime
        }
        return SessionQCloudCredentials(
            tmpSecretId,
            tmpSecretKey,
            token,
            startTime ?: 0,
            expiredTime ?: 0
        )
    }
}
