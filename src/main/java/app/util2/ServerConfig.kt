/*
 * Writes every service endpoint, for upload, logging, tracing, mobile API, GSLB, captcha, login
 * and xuid, into static fields held by other modules. Most hosts are built by putting
 * getDomainName() into a template, and the templates give production, test and uat variants.
 * configureUrls must run before those modules read their fields, because nothing here is computed
 * lazily. Calling it again only writes the same strings again.
 */
package app.util2

import app.abtest.UrlBuilder
import app.abtest2.UrlUtils
import app.captcha.CaptchaUrls
import app.gslb.GslbConfig
import app.login.core.LoginUrls
import app.logupload.BaseUploader
import app.time.TimeUtil
import app.trace.view.TraceConfig
import app.upload.UploadUrls
import app.xuid.XuidUrls

object ServerConfig {
    /**
     * Returns the object itself, so ServerConfig.instance and ServerConfig are the same object.
     */
    val instance: ServerConfig get() = this
    /**
     * The JvmName is needed because the default getter would compile to getDomainName(), which
     * clashes with the function below. Java callers see domainName() instead.
     */
    @get:JvmName("domainName") val domainName: String get() = getDomainName()

    /**
     * The single source of the host name part. Every URL built from a template below follows any
     * change made here.
     */
    fun getDomainName(): String {
        return "exampleapp"
    }

    fun isEnabled() = true

    /**
     * Each assignment overwrites a field in another module. Most hosts are formed as
     * subdomain.domain.example, for example mermaid plus the domain plus the path.
     */
    fun configureUrls() {
        TimeUtil.currTimeUrl = "http://mermaid.${getDomainName()}.example/config/ts/v1/currTime"
        UploadUrls.uploadUrl = "http://upload.${getDomainName()}.example/"
        UploadUrls.cuploadUrl = "http://cupload.${getDomainName()}.example/"
        BaseUploader.xlogUrl = "http://mermaid.${getDomainName()}.example/collector/xl/v2?v=v3"
        BaseUploader.xrcUrl = "http://mermaid.${getDomainName()}.example/xrc/rt/v1?v=v3"
        BaseUploader.xlogHttpsUrl = "https://mermaid.${getDomainName()}.example/collector/xl/v2?v=v3"
        BaseUploader.xrcHttpsUrl = "https://mermaid.${getDomainName()}.example/xrc/rt/v1?v=v3"
        BaseUploader.xlogTestUrl = "https://mermaid.test.${getDomainName()}.example/collector/xl/v2?v=v3"
        BaseUploader.xrcTestUrl = "https://mermaid.test.${getDomainName()}.example/xrc/rt/v1?v=v3"
        BaseUploader.xrcUatUrl = "http://mermaid.uat.${getDomainName()}.example/xrc/rt/v1?v=v3"
        BaseUploader.checkoutUrl = "http://ops.${getDomainName()}.example/xlog-metadata-manager/api/checkout/v1"
        // This entry, and the trace debug and file server URLs below, spell out the host directly.
        // They do not follow a change to getDomainName().
        BaseUploader.deviceConfigUrl = "https://mermaid.exampleapp.example/mermaid-data-manager/api-public/deviceConfig"
        TraceConfig.uatCollectorUrl = "https://mermaid.uat.${getDomainName()}.example/collector/v1"
        TraceConfig.cdnUrl = "https://mermaid.${getDomainName()}.example/config/ts/v2/tracks/cdn/"
        TraceConfig.collectorUrl = "https://mermaid.${getDomainName()}.example/collector/v1"
        TraceConfig.debugTrackNameUrl = "https://mermaid.exampleapp.example/mermaid/config/debug/trackName"
        TraceConfig.debugTracksUrl = "https://mermaid.exampleapp.example/mermaid/config/debug/tracks/"
        TraceConfig.fileServerUrl = "https://fdfs.exampleappcdn.example/"
        UrlUtils.prodHost = "https://mobile.${getDomainName()}.example/"
        UrlUtils.uatHost = "http://mobile.uat.${getDomainName()}.example/"
        UrlUtils.testHost = "http://mobile.test.${getDomainName()}.example/"
        // GSLB is given the bare domain name with no scheme or suffix, unlike the full hosts
        // around it.
        GslbConfig.domain = getDomainName()
        GslbConfig.aliHost = "gslbali.${getDomainName()}.example"
        GslbConfig.txHost = "gslbtx.${getDomainName()}.example"
        CaptchaUrls.testCheckUrl = "https://ops.test.${getDomainName()}.example/captcha-web/check/slide/get"
        CaptchaUrls.checkUrl = "https://mobile.${getDomainName()}.example/captcha-web/check/slide/get"
        CaptchaUrls.domainSuffix = ".${getDomainName()}.example"
        LoginUrls.passportUrl = "https://passport.${getDomainName()}.example/"
        LoginUrls.webUrl = "https://www.${getDomainName()}.example/"
        UrlBuilder.testHost = "https://mobile.test.${getDomainName()}.example/"
        UrlBuilder.prodHost = "https://mobile.${getDomainName()}.example/"
        UrlBuilder.uatHost = "https://mobile.uat.${getDomainName()}.example/"
        // The xuid values are bare host names, with no scheme and no trailing slash.
        XuidUrls.serverTestHost = "xuid-server.test.${getDomainName()}.example"
        XuidUrls.trackingTestHost = "xuid-tracking.${getDomainName()}.example"
        XuidUrls.serverHost = "xuid-server.${getDomainName()}.example"
        XuidUrls.trackingHost = "xuid-tracking.${getDomainName()}.example"
    }
}
