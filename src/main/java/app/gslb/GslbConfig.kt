/*
 * Three mutable strings, empty by default; JvmStatic makes their accessors static methods for Java
 * callers.
 */
package app.gslb

/** Global server load-balancing lookup: the app's domain and the two lookup hosts, set by ServerConfig.configureUrls. */
object GslbConfig {
    @JvmStatic
    var domain: String = ""

    @JvmStatic
    var aliHost: String = ""

    @JvmStatic
    var txHost: String = ""
}
