/*
 * Builds the test-environment hosts from ServerConfig's domain name at class load; the mobile and
 * upload hosts use plain http, the H5 host https, and they mirror UrlConfig's fields.
 */
package app.config2

import app.util2.ServerConfig

interface TestUrlConfig {

    companion object {
        @JvmField val testMobileHost =
            "http://mobile.test." + ServerConfig.getDomainName() + ".com"
        @JvmField val testUploadHost =
            "http://cupload.test." + ServerConfig.getDomainName() + ".com"
        @JvmField val testMHost = "https://m.test." + ServerConfig.getDomainName() + ".com"
        // Read as host (API), url (upload) and hosts (API host + H5 host used as channel name).
        @JvmField val host = testMobileHost
        @JvmField val url = testUploadHost
        @JvmField val hosts = UrlConfig.Hosts(testMobileHost, testMHost)
    }
}
