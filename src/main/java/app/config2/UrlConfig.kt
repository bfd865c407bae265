/*
 * Builds the production hosts once, when the companion is first loaded, by putting ServerConfig's
 * domain name between a fixed subdomain and ".com", all over https. host, url and hosts expose
 * them under the names callers read.
 */
package app.config2

import app.util2.ServerConfig

interface UrlConfig {

    companion object {
        @JvmField val mobileHost = "https://mobile." + ServerConfig.getDomainName() + ".com"
        @JvmField val uploadHost = "https://cupload." + ServerConfig.getDomainName() + ".com"
        @JvmField val mHost = "https://m." + ServerConfig.getDomainName() + ".com"
        // Read as host (API), url (upload) and hosts (API host + H5 host used as channel name).
        @JvmField val host = mobileHost
        @JvmField val url = uploadHost
        @JvmField val hosts = Hosts(mobileHost, mHost)
    }

    /** One server set: getHost() the API host, getChannelName() the H5 host. */
    class Hosts(private val host: String, private val channelName: String) {
        fun getHost(): String = host
        fun getChannelName(): String = channelName
    }
}
