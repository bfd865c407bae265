/*
 * Resolves host names for OkHttp by chaining HTTP DNS, the system resolver and a locally
 * configured IP, with the blacklist and local IP table read from DnsManager. The system resolver
 * is asked only when HttpDnsClient yields no IPv4 address, and the local IP is used only when both
 * give nothing. Empty results are reported through DnsTracker before returning.
 */
package app.dns.volcano

import com.talreto.common.android.lib.util.UtilLog
import app.analytics.DnsTracker
import app.httpdns.sdk.HttpDnsClient
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class VolcanoDnsResolver : Dns {
    companion object {
        const val TAG = "VolcanoDnsImpl"
    }

    private fun systemLookup(hostname: String): List<InetAddress> {
        return Dns.SYSTEM.lookup(hostname)
    }

    /**
     * Tries HTTP DNS first, then the system resolver, then an IP configured locally.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        UtilLog.d(TAG, "lookup: 0 $hostname")
        // Blacklisted hosts skip every other step, and an UnknownHostException from the system
        // resolver is not caught here, so it reaches the caller.
        if (DnsManager.isBlackHost(hostname)) {
            return systemLookup(hostname)
        }
        val dnsResult = HttpDnsClient.getInstance().resolve(hostname)
        UtilLog.d("VolcanoDnsImpl", "lookup: 000config $hostname ${dnsResult.source} $dnsResult")

        val result = mutableListOf<InetAddress>()
        dnsResult.ipv4List?.let {
            it.forEach { ip ->
                val element = InetAddress.getByName(ip)
                result.add(element)
                UtilLog.d(TAG, "lookup: 000 000 $ip")
            }
        }
        // The system resolver is asked only when HTTP DNS gave no IPv4 address. OkHttp's system
        // lookup throws UnknownHostException on failure, which is treated as an empty list so the
        // local IP step is still tried.
        val systemDnsList = if (result.isEmpty()) {
            try {
                systemLookup(hostname)
            } catch (e: UnknownHostException) {
                emptyList<InetAddress>()
            }
        } else emptyList()
        var ip = DnsManager.findLocalIp(hostname)
        // Example: HTTP DNS gives no IPv4 address and the system lookup throws, but the config
        // maps the host to an IP; that IP becomes the only entry, and the tracking below is
        // skipped.
        if (result.isEmpty() && systemDnsList.isEmpty() && ip.isNullOrEmpty().not()) {
            UtilLog.d(TAG, "lookup: 000 findIPLocal $ip")
            val element = InetAddress.getByName(ip)
            result.add(element)
        }
        UtilLog.d(TAG, "lookup: 111 $hostname ${result.joinToString(separator = ",", prefix = "[", postfix = "]")}")
        // Only reached when no step gave an address or only the system resolver answered; two
        // events are logged, then the system list, possibly empty, is returned.
        if (result.isEmpty()) {
            DnsTracker.trackDns(
                "findIP",
                "fail",
                "$hostname httpDNS ",
                "Volcano"
            )
            DnsTracker.trackDns(
                "findIP",
                if (systemDnsList.isNotEmpty()) "success" else "fail",
                "$hostname systemDNS ${systemDnsList.joinToString(separator = ",", prefix = "[", postfix = "]")}",
                "Volcano"
            )
            UtilLog.d(TAG, "lookup: 111 systemDnsList $systemDnsList")
            return systemDnsList
        }
        return result
    }

}
