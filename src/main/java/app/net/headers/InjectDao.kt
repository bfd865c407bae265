/*
 * Holds the app, device, network and account values that HeaderUtils writes into the cookie and
 * user agent headers.
 */
package app.net.headers

/**
 * Defaults exist only for isPreview and macAddress; every other field must be passed.
 */
data class InjectDao(
    val business: String,
    val environmentId: String,
    val deviceToken: String,
    val version: String,

    val channelInApk: String,
    val manufacturer: String?,
    val xd: String,
    val impl: String,

    val accountId: String?,
    val token: String?,
    val isPreview: Boolean? = false,

    val deviceType: String,
    val macAddress: String? = "",


    val mobileOperatorName: String,
    val networkType: String,

    val softwareVersion: String,
    val screenWidth: String,
    val screenHeight: String,
    )
