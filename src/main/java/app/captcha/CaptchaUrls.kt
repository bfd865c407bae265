/*
 * Three mutable static strings, empty until configured; JvmStatic exposes them to Java as static
 * getters and setters.
 */
package app.captcha

/** Slide-captcha check endpoints (test and production) and the cookie domain suffix, set by ServerConfig.configureUrls. */
object CaptchaUrls {
    @JvmStatic
    var testCheckUrl: String = ""

    @JvmStatic
    var checkUrl: String = ""

    @JvmStatic
    var domainSuffix: String = ""
}
