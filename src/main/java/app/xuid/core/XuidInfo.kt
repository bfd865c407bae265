package app.xuid.core

/**
 * The device id (xuid) that requests carry in the deviceId header. Empty until one is known.
 */
data class XuidInfo(val xuid: String = "")
