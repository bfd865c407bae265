package app.config2

import app.util2.ServerConfig

interface TestUrlConfig {

    companion object {
        val testMobileHost =
            "http://mobile.test." + ServerConfig.getDomainName() + ".com"
        val testUploadHost =
            "http://cupload.test." + ServerConfig.getDomainName() + ".com"
        val testMHost = "https://m.test." + ServerConfig.getDomainName() + ".com"
    }
}
