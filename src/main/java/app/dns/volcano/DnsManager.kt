package app.dns.volcano

import com.galtefen.android.xike.startup.DNSConfig
import okhttp3.Dns

object DnsManager {
    var config: DNSConfig? = null
    var dns: Dns? = null

    fun hasDns(): Boolean {
        return dns != null
    }

    /**
     * IP configured locally for the host, used when no other lookup succeeds.
     */
    fun findLocalIp(hostname: String): String? {
        // First entry whose host equals the name wins; returns null while config is unset or
        // nothing matches.
        config?.localDNSList?.forEach {
            if (it.host == hostname) return it.ip
        }
        return null
    }

    /**
     * Hosts listed here skip HTTP DNS and use the system resolver.
     */
    fun isBlackHost(hostname: String): Boolean {
        // Null config or list means no host uses the system resolver only.
        val list = config?.httpDnsBlackHost
        if (list != null) {
            if (list.contains(hostname)) {
                return true
            }
        }
        return false
    }
}
