package app.time

/** Server-time endpoint; ServerConfig.configureUrls sets it for the current domain. */
object TimeUtil {
    @JvmStatic
    var currTimeUrl: String = ""
}
