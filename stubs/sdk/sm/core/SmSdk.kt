// Stand-in for the SM device-fingerprint SDK (sdk.sm.core.SmSdk): no native engine here; it keeps
// its settings and answers queryId with an id made from the caller's install id.
package sdk.sm.core

import android.content.Context
import java.util.UUID

object SmSdk {
    private var publicKey: String? = null
    private val config = HashMap<String, String>()

    fun init(context: Context, key: String) {
        publicKey = key
    }

    fun setConfig(key: String, value: String) {
        config[key] = value
    }

    /**
     * Calls back with a query id, or null before init.
     */
    fun queryId(context: Context, channel: String?, id: String, type: Int, callback: (String?) -> Unit) {
        if (publicKey == null) {
            callback(null)
            return
        }
        callback(UUID.nameUUIDFromBytes("${context.packageName}|$channel|$id|$type".toByteArray()).toString())
    }
}
