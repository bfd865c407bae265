/*
 * Builds and caches one CosXmlService per region, reusing an entry unless refresh is true. A new
 * service gets an HTTPS, non-debuggable config. Its provider uses the fixed id and key when both
 * are non-empty, and otherwise a CosCredentialProvider, which also writes cosCredentialInfo.
 */
package com.galtefen.android.xike.service.cos

import android.content.Context

import com.talreto.common.android.lib.util.UtilLog
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig

object CosServiceFactory {
    /**
     * Null until assigned; CosCredentialProvider overwrites it on each fetch.
     */
    var cosCredentialInfo: CosCredentialInfo? = null

    /**
     * 缓存 理论上每个服务所在 region 不同
     */
    private val cosXmlServiceMap = HashMap<String, CosXmlService>()


    /**
     * @param secretId  AK，固定密钥不安全，建议使用临时密钥，可为空
     * @param secretKey SK，固定密钥不安全，建议使用临时密钥，可为空
     * @param refresh   是否刷新服务
     * @return 腾讯云对象存储 服务对象
     */
    fun getCosXmlService(
        context: Context,
        region: String,  //对象存储所在区域
        secretId: String? = null,
        secretKey: String? = null,
        refresh: Boolean
    ): CosXmlService {
        UtilLog.d("CosServiceManager", "getCosXmlService")
        if (refresh) cosXmlServiceMap.remove(region) //如果需要强制刷新,则删除原来所存储的service
        var cosXmlService: CosXmlService? = cosXmlServiceMap[region]
        if (cosXmlService == null) {
            val cosXmlServiceConfig = getCosXmlServiceConfig(region)

            getCosTempSecretAsync()

            //2、使用永久密钥，关键步骤
            val qCloudCredentialProvider = when {
                // Both must be non-empty; if only one is given, the temporary-credential provider
                // is used.
                !secretId.isNullOrEmpty() && !secretKey.isNullOrEmpty() -> {
                    getCredentialProviderWithIdAndKey(secretId, secretKey)
                }
                else -> {
                    //1、使用临时密钥生产 Provider
                    CosCredentialProvider()
                }
            }

            cosXmlService =
                CosXmlService(context, cosXmlServiceConfig, qCloudCredentialProvider)
            // The cache is keyed only by region. A later call for that region returns this service
            // even with different keys, unless refresh is true.
            cosXmlServiceMap[region] = cosXmlService
        }
        return cosXmlService
    }

    private fun getCosXmlServiceConfig(region: String): CosXmlServiceConfig {
        return CosXmlServiceConfig.Builder()
            .setRegion(region)
            .setDebuggable(false)
            .isHttps(true) //使用https请求
            .builder()
    }
}
