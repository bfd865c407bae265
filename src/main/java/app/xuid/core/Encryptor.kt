/*
 * init must run first. It stores the config and preferences that report needs, and caches the
 * XuidInfo that getXuidInfo returns. Until then report records nothing and getXuidInfo only reads
 * preferences.
 */
package app.xuid.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.xuid.core.config.XuidConfig
import java.util.UUID

/**
 * Keeps the device's xuid. The xuid is made once from the ids the provider gives (or the local
 * install id, or a random one when there are none), kept in the "xuid" preferences and handed to
 * the change listener. Reported events are recorded there with their time.
 */
object Encryptor {
    private const val PREFS = "xuid"
    private const val KEY_XUID = "xuid"

    private var prefs: SharedPreferences? = null
    private var config: XuidConfig? = null

    @Volatile
    private var info: XuidInfo? = null

    @Synchronized
    fun init(context: Context, config: XuidConfig) {
        this.config = config
        val sp = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs = sp
        // A stored xuid survives restarts, so makeXuid runs only when the preferences hold none.
        // Later inits reuse the stored value and still call the listener.
        var xuid = sp.getString(KEY_XUID, "") ?: ""
        if (xuid.isEmpty()) {
            xuid = makeXuid(config)
            sp.edit().putString(KEY_XUID, xuid).apply()
        }
        val newInfo = XuidInfo(xuid)
        info = newInfo
        config.listener?.invoke(newInfo)
    }

    fun getXuidInfo(context: Context): XuidInfo {
        // Before init this only reads preferences. With nothing saved it returns an XuidInfo with
        // an empty xuid and creates none.
        info?.let { return it }
        val sp = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return XuidInfo(sp.getString(KEY_XUID, "") ?: "")
    }

    /**
     * Records the event (params["event"]) with the xuid, channel and time. Nothing is recorded
     * before init.
     */
    fun report(params: Map<String, String>) {
        val sp = prefs ?: return
        val event = params["event"] ?: return
        val now = System.currentTimeMillis()
        // There is one key per event name, holding only the latest time, so reporting the same
        // event twice overwrites the first time.
        sp.edit().putLong("event_$event", now).apply()
        if (config?.debug == true) {
            Log.d("Encryptor", "report $params xuid=${info?.xuid} channel=${config?.channel} host=${config?.currentTrackingHost}")
        }
    }

    private fun makeXuid(config: XuidConfig): String {
        val provider = config.idProvider
        val ids = listOf(
            runCatching { provider?.getDeviceId() }.getOrNull().orEmpty(),
            runCatching { provider?.getOaid() }.getOrNull().orEmpty(),
            config.localInstallId.orEmpty()
        ).filter { it.isNotEmpty() }
        return if (ids.isEmpty()) {
            UUID.randomUUID().toString()
        } else {
            // The same ids always give the same name-based UUID. For example, device id "d1" and
            // install id "i9" with no OAID hash the text "d1|i9". A provider call that throws
            // counts as an empty id, and with no ids at all a random UUID is used.
            UUID.nameUUIDFromBytes(ids.joinToString("|").toByteArray()).toString()
        }
    }
}
