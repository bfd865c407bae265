/*
 * Startup task that enables HTTP DNS only when the cached version gate and config allow it. The
 * cached config is parsed with Gson and stored in DnsManager. When the resolver section is
 * enabled, the task initializes the DNS client and installs the resolver in DnsManager and
 * QHttpClient. HttpClientStartup lists this task as a dependency, so the resolver is in place
 * before the client is built.
 */
package app.startup2

import android.content.Context
import app.dns.volcano.DnsManager
import app.dns.volcano.VolcanoDnsConfig
import app.dns.volcano.VolcanoDnsResolver
import app.httpdns.sdk.HttpDnsClient
import app.util2.GlobalMMKVHolder
import com.google.gson.Gson
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.versionScore
import com.galtefen.android.xike.startup.DNSConfig
import com.galtefen.startup.QStartup

/**
 * Starts HTTP DNS (Volcano) from the config that the splash screen cached in MMKV
 * ("EnableHttpDnsVersion", "HttpDnsConfig") and hands its resolver to QHttpClient.
 */
class HttpDnsStartup : QStartup<String>() {
    override fun create(context: Context): String {
        initHttpDns(context)
        return HttpDnsStartup::class.java.simpleName
    }

    private fun initHttpDns(context: Context) {
        val mmkv = GlobalMMKVHolder.getMmkv()
        // A missing MMKV instance gives empty strings, which stop the setup below.
        val version = mmkv?.getString("EnableHttpDnsVersion", "") ?: ""
        val json = mmkv?.getString("HttpDnsConfig", "") ?: ""
        UtilLog.d(TAG, "initHttpDns version $version config $json")
        // Same gate as the push switch: on only for a remote version of 2.8.2 or higher.
        if (version.isEmpty() || version.versionScore() < "2.8.2".versionScore() || json.isEmpty()) {
            return
        }
        val config = try {
            Gson().fromJson(json, DNSConfig::class.java)
        } catch (e: Exception) {
            UtilLog.e(TAG, "bad HttpDnsConfig: ${e.message}")
            // Bad JSON is logged and treated like a missing config, so startup goes on without
            // HTTP DNS.
            null
        } ?: return
        // Stored even when the resolver section below is missing or disabled.
        DnsManager.config = config
        val volcano = config.volcanoDNS ?: return
        // A null enable counts as off.
        if (volcano.enable != true) {
            return
        }
        val dnsConfig = VolcanoDnsConfig()
        dnsConfig.setup(context, volcano)
        // The DNS client is initialized before the resolver that uses it is created.
        HttpDnsClient.getInstance().init(dnsConfig)
        val resolver = VolcanoDnsResolver()
        DnsManager.dns = resolver
        // Only the client built after this call uses the resolver.
        QHttpClient.setCustomDns(resolver)
    }

    companion object {
        private const val TAG = "HttpDnsStartup"
    }
}
