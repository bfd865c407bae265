/*
 * Reports recorder and Soe status events. Each build-and-send sits in a try/catch, so an exception
 * thrown while tracking is printed and not passed to the caller. trackSoeStatus and
 * trackSoeStreamStatus share one meta id and are told apart by c_type.
 */
package app.analytics

import app.trace.view.TraceApi
import com.talreto.common.android.lib.util.UtilGson
import com.galtefen.android.xike.trace.SoeParamData

object SoeTracker {

fun trackRecorderStatus(status: String, message: String?) {
    // A null, empty or whitespace-only message ends the call before any event is built, so a
    // status with no message is never reported.
    if (message.isNullOrBlank()) {
        return
    }

    try {
        TraceApi.EventBuilder()
            .setMetaId(42196)
            .setEventType("others")
            .addParam("c_status", status)
            .addParam("c_message", message)
            .addParam("metaName", "xkRecorder")
            .send()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun trackSoeStatus(
    status: String = "",
    message: String?,
    data: SoeParamData? = null
) {
    try {
        // A null message is sent as an empty string. data is serialized with UtilGson.toJson
        // inside the try, so an error there is caught as well.
        TraceApi.EventBuilder()
            .setMetaId(42198)
            .setEventType("others")
            .addParam("c_type", "Soe")
            .addParam("c_status", status)
            .addParam("c_message", message.orEmpty())
            .addParam("soeInfo", UtilGson.toJson(data))
            .addParam("metaName", "xkSoeService")
            .send()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun trackSoeStreamStatus(status: String = "", message: String?) {
    try {
        TraceApi.EventBuilder()
            .setMetaId(42198)
            .setEventType("others")
            .addParam("c_type", "SoeStream")
            .addParam("c_status", status)
            .addParam("c_message", message.orEmpty())
            .addParam("metaName", "xkSoeService")
            .send()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
}
