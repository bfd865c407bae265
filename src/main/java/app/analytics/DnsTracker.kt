/*
 * Keeps an in-memory list of TrackHttpDnsInfo records in the object and separately logs and
 * reports DNS steps as events. addDnsInfo appends, clearDnsInfoList empties and getDnsInfoList
 * returns that same list instance, so what a reader sees depends on the order of those calls.
 * trackDns does not read the list.
 */
package app.analytics

import app.trace.view.TraceApi
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.trace.TrackHttpDnsInfo

object DnsTracker {
    private val dnsInfoList = mutableListOf<TrackHttpDnsInfo>()

    fun addDnsInfo(trackHttpDnsInfo: TrackHttpDnsInfo) {
        dnsInfoList.add(trackHttpDnsInfo)
    }

    fun clearDnsInfoList() {
        dnsInfoList.clear()
    }

    fun getDnsInfoList(): MutableList<TrackHttpDnsInfo> {
        return dnsInfoList
    }

    /**
     * A null status, message or type is sent as the text "null", because toString on a null
     * reference returns that string; the log line leaves out type.
     */
    fun trackDns(step: String, status: String?, message: String?, type: String?) {
        UtilLog.d("TrackHttpDns", "trackDns: $step $status $message")
        TraceApi.EventBuilder()
            .setMetaId(62086)
            .setEventType("others")
            .addParam("c_step", step)
            .addParam("c_status", status.toString())
            .addParam("c_message", message.toString())
            .addParam("c_type", type.toString())
            .send()
    }
}
