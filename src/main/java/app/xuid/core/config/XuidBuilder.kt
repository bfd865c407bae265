/*
 * Collects xuid settings through chained setters and turns them into a read-only XuidConfig.
 * XuidConfig's constructor is internal, so code outside the module can build one only through
 * XuidBuilder.
 */
package app.xuid.core.config

import app.xuid.core.IdProviderBase
import app.xuid.core.XuidInfo

/**
 * Settings of the xuid service, as Encryptor.init takes them.
 */
class XuidConfig internal constructor(
    val debug: Boolean,
    val channel: String?,
    val localInstallId: String?,
    val listener: ((XuidInfo) -> Unit)?,
    val serverHost: String?,
    val serverTestHost: String?,
    val trackingHost: String?,
    val trackingTestHost: String?,
    val idProvider: IdProviderBase?
) {
    /** The tracking host in use: the test host in debug mode. */
    val currentTrackingHost: String?
        get() = if (debug) trackingTestHost else trackingHost
}

/**
 * Fields start as false or null, so a setting that is never set reaches XuidConfig as null, and
 * debug as false.
 */
class XuidBuilder {
    private var debug = false
    private var channel: String? = null
    private var localInstallId: String? = null
    private var listener: ((XuidInfo) -> Unit)? = null
    private var serverHost: String? = null
    private var serverTestHost: String? = null
    private var trackingHost: String? = null
    private var trackingTestHost: String? = null
    private var idProvider: IdProviderBase? = null

    /**
     * Each setter returns this builder through apply, so calls can be chained.
     */
    fun setDebug(debug: Boolean) = apply { this.debug = debug }

    fun setChannel(channel: String?) = apply { this.channel = channel }

    fun setLocalInstallId(id: String?) = apply { this.localInstallId = id }

    fun setOnXuInfoChangedListener(listener: (XuidInfo) -> Unit) = apply { this.listener = listener }

    fun setServerHost(host: String) = apply { this.serverHost = host }

    fun setServerTestHost(host: String) = apply { this.serverTestHost = host }

    fun setTrackingHost(host: String) = apply { this.trackingHost = host }

    fun setTrackingTestHost(host: String) = apply { this.trackingTestHost = host }

    fun setIdProvider(provider: IdProviderBase) = apply { this.idProvider = provider }

    /**
     * Every call creates a new config from the current values, so later setter calls do not change
     * configs already built. With debug true, currentTrackingHost yields trackingTestHost.
     */
    fun build() = XuidConfig(
        debug, channel, localInstallId, listener,
        serverHost, serverTestHost, trackingHost, trackingTestHost, idProvider
    )
}
