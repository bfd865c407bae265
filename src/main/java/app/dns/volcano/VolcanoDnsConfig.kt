/*
 * Supplies the HTTP DNS SDK's settings by implementing _IDnsConfig and AbTestSdk. The key, id and
 * pre-resolved domains come from the VolcanoDNS bean passed to setup, so setup must run before the
 * SDK reads them. The other getters return fixed values or new empty maps.
 */
package app.dns.volcano

import android.content.Context
import com.galtefen.android.xike.startup.VolcanoDNS
import app.httpdns.sdk.AbTestSdk
import app.httpdns.sdk._IDnsConfig

class VolcanoDnsConfig(
) : _IDnsConfig(), AbTestSdk {

    private var context: Context? = null
    private var volcanoDns: VolcanoDNS? = null


    override fun isDebug(): Boolean {
        return false
    }

    /**
     * String templates turn a null bean or field into the text "null", so before setup this
     * returns "null" rather than an empty string; getId behaves the same way.
     */
    override fun getKey(): String {
        return "${volcanoDns?.key}"
    }

    override fun getId(): String {
        return "${volcanoDns?.id}"
    }

    override fun getTimeout(): Long {
        return 0
    }

    override fun getPreDomains(): Array<String> {
        var array: Array<String>? = null
        val preDomains = volcanoDns?.preDomains
        if (preDomains != null) {
            array = preDomains.toTypedArray()
        }
        if (array == null) {
            array = emptyArray<String>()
        }
        return array
    }

    override fun getServiceCode(): String {
        return "5558"
    }

    override fun getHostIpMap(): Map<String, MutableList<String>> {
        return HashMap()
    }


    override fun getContext(): Context? {
        return context
    }

    override fun getBackupHostIpMap(): Map<String, MutableList<String>> {
        return HashMap()
    }

    override fun isCacheEnabled(): Boolean {
        return  false
    }

    fun setup(ctx: Context, bean: VolcanoDNS) {
        this.context = ctx
        this.volcanoDns = bean
    }
}
