/*
 * Keeps a clock corrected to the server. syncTime fetches the server time once on its own thread
 * and stores the difference, and now adds that difference to the local clock. currTimeUrl must be
 * set before syncTime is called, or no sync happens.
 */
package app.time

import com.google.gson.JsonParser
import com.talreto.common.android.lib.network.BackendRedirect
import okhttp3.Request

/** Server-time endpoint; ServerConfig.configureUrls sets it for the current domain. */
object TimeUtil {
    @JvmStatic
    var currTimeUrl: String = ""

    /** Server time minus local time, learnt by syncTime (0 until then). */
    @Volatile
    private var offsetMs = 0L

    /** The current time in ms, corrected by the server offset. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis() + offsetMs

    /** Fetches the server time from currTimeUrl on a worker thread and keeps the offset. */
    @JvmStatic
    fun syncTime() {
        val url = currTimeUrl
        if (url.isEmpty()) return
        Thread({
            try {
                val sent = System.currentTimeMillis()
                BackendRedirect.client().newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                    val body = response.body?.string() ?: return@use
                    val root = JsonParser.parseString(body).asJsonObject
                    val server = when {
                        root.has("currTime") -> root.get("currTime").asLong
                        root.has("data") && root.get("data").isJsonPrimitive -> root.get("data").asLong
                        else -> return@use
                    }
                    // The server is taken to have answered at the midpoint of sending and
                    // receiving: sent at 1000, received at 1200 and server time 5100 give 5100 -
                    // 1100 = 4000 ms.
                    offsetMs = server - (sent + System.currentTimeMillis()) / 2
                }
            } catch (e: Exception) {
                // Keeps the local clock.
            }
        }, "time-sync").start()
    }
}
