/*
 * Subclasses override only the ids they can supply; every default returns an empty string.
 */
package app.xuid.core

/**
 * Supplies the raw device ids the xuid is derived from. Each id is empty when unknown.
 */
abstract class IdProviderBase {
    open fun getDeviceId(): String = ""

    open fun getOaid(): String = ""

    open fun getSmQueryId(): String = ""
}
