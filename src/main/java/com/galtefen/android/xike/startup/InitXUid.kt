/*
 * Starts the XUID library once per process and points its id provider at the device id, the OAID
 * and a stored query id. It also keeps the shared HTTP client's deviceId header equal to the
 * current XUID. initSmSdk separately starts SmSdk and saves the query id it returns in MMKV, where
 * getSmQueryId reads it. localInstallId links the two paths: it is passed both to the XUID builder
 * and to SmSdk as the install id. reportEvent does nothing until init has run.
 */
package com.galtefen.android.xike.startup

import android.content.Context

import app.startup2.VersionChecker
import app.util2.GlobalMMKVHolder
import app.util2.RunMode
import app.util2.ServerConfig

import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilDevice
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.ximalaya.ting.android.encryptservice.EncryptUtil

import sdk.sm.core.SmSdk

import java.util.UUID

import app.xuid.core.Encryptor
import app.xuid.core.IdProviderBase
import app.xuid.core.XuidInfo
import app.xuid.core.config.XuidBuilder

object InitXUid {

    /**
     * Computed once, on first access: a random UUID if no query id is stored yet, otherwise null.
     * When it is null, the XUID builder gets null and SmSdk gets "msg" instead.
     */
    private val localInstallId
        by lazy {
            if (getSmQueryId().isEmpty()) {
                UUID.randomUUID().toString()
            } else {
                null
            }
        }

    fun getSmQueryId(): String {
        // Returns an empty string when the MMKV holder is null or the key is absent.
        return GlobalMMKVHolder.getMmkv()?.getString(KEY_SM_QUERY_ID, "") ?: ""
    }

    //获取XUID, 需要在网络请求中http header中添加键值为deviceId, value为XUID的对值
    fun getXuid(): String {
        // Reads through the application delegate, not the context given to init.
        return Encryptor.getXuidInfo(MainApplication.holder.delegate).xuid
    }

    private var initialized = false
    fun init(applicationContext: Context) {
        UtilLog.e("InitXUid", "-----init")
        // Later calls return here, so the builder, the listener and the "agree" report happen only
        // once.
        if (initialized) {
            return
        }
        // The flag is set before Encryptor.init, which is why reportEvent("agree") at the end of
        // init gets past its check.
        initialized = true
        val xuidBuilder = XuidBuilder()
            .setDebug(RunMode.isModeZero())
            .setChannel(MainApplication.holder.delegate.getChannelId())
            .setLocalInstallId(localInstallId)
            .setOnXuInfoChangedListener { syncDeviceIdHeader(it)
            }
        val serverConfig = ServerConfig
        // Hosts are built from the server domain name: a domain "example" gives
        // xuid-server.example.com and the test host xuid-server.test.example.com, while both
        // tracking hosts come out as xuid-tracking.example.com.
        Encryptor.init(
            applicationContext,
            xuidBuilder.setServerTestHost("xuid-server.test.${serverConfig.getDomainName()}.com")
                .setTrackingTestHost("xuid-tracking.${serverConfig.getDomainName()}.com")
                .setServerHost("xuid-server.${serverConfig.getDomainName()}.com")
                .setTrackingHost("xuid-tracking.${serverConfig.getDomainName()}.com")
                .setIdProvider(object : IdProviderBase() {
                    override fun getDeviceId(): String {
                        return EncryptUtil.h(applicationContext).m(applicationContext)
                    }

                    override fun getOaid(): String {
                        return UtilDevice.getOAID()
                    }

                    override fun getSmQueryId(): String {
                        return InitXUid.getSmQueryId()
                    }
                }).build()
        )
        reportEvent("agree")
    }


    private fun syncDeviceIdHeader(xuInfo: XuidInfo) {
        UtilLog.d("InitXUid", "-----init setOnXuInfoChangedListener ${xuInfo.xuid} ${getSmQueryId()}")
        // An empty xuid is skipped, and a header that already holds this xuid is not added again.
        if (xuInfo.xuid.isNotEmpty() && QHttpClient.getHeader("deviceId") != xuInfo.xuid) {
            QHttpClient.addHeader("deviceId", xuInfo.xuid)
        }
    }

    @Synchronized
    fun reportEvent(event: String) {
        UtilLog.e("InitXUid", "-----init report $event isInit $initialized")
        // Events reported before init are dropped, not queued.
        if (!initialized) {
            return
        }
        UtilLog.e("InitXUid", "-----init report 22222")
        val params = mutableMapOf<String, String>()
        params["event"] = event
        Encryptor.report(params)
    }


    //初始化 SmSdk 并查询 queryId
    fun initSmSdk(context: Context) {
        // When the push version is not enabled, SmSdk is never started and the stored query id
        // stays as it was.
        if (!VersionChecker.isPushVersionEnabled(context)) {
            return
        }
        UtilLog.e("InitXUid", "-----initSMAndQueryId old ${getSmQueryId()}")
        context.let {
            SmSdk.init(
                it, "YOUR_SM_SDK_PUBLIC_KEY"
            )
            SmSdk.setConfig("pkglist", "1")
            val channelId = MainApplication.holder.delegate.getChannelId()
            // The install id falls back to "msg" only when localInstallId is null, which means a
            // query id was already stored when it was first read.
            SmSdk.queryId(it, channelId, localInstallId ?: "msg", 1){ smQueryId ->
                handleSmQueryId(smQueryId)
            }
        }
    }

    private fun handleSmQueryId(smQueryId: String?) {
        UtilLog.e("InitXUid", "-----initSMAndQueryId $smQueryId")
        // A null or empty result is ignored, so an earlier stored id is not overwritten.
        if (!smQueryId.isNullOrEmpty()) {
            saveSmQueryId(smQueryId)
        }
    }

    private const val KEY_SM_QUERY_ID = "key_smsdk_query_id"


    private fun saveSmQueryId(queryId: String) {
        UtilLog.d("InitXUid", "-----saveSmQueryId 000 $queryId")
        // Nothing is saved when the MMKV holder is null, and the log line after this one then
        // reads back an empty string.
        GlobalMMKVHolder.getMmkv()?.putString(KEY_SM_QUERY_ID, queryId)
        UtilLog.d("InitXUid", "-----saveSmQueryId 111 ${getSmQueryId()}")
    }
}
