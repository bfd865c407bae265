/*
 * Four shared, mutable hosts for the xuid server and its tracking service, test and production;
 * all start empty.
 */
package app.xuid

/** Hosts of the device-id (XUid) server and its tracking service, test and production, set by ServerConfig.configureUrls. */
object XuidUrls {
    @JvmStatic
    var serverTestHost: String = ""

    @JvmStatic
    var trackingTestHost: String = ""

    @JvmStatic
    var serverHost: String = ""

    @JvmStatic
    var trackingHost: String = ""
}
