package app.config2

import app.util2.ServerConfig

interface UrlConfig {

    companion object {
        val mobileHost = "https://mobile." + ServerConfig.getDomainName() + ".com"
        val uploadHost = "https://cupload." + ServerConfig.getDomainName() + ".com"
        val mHost = "https://m." + ServerConfig.getDomainName() + ".com"
    }
}
