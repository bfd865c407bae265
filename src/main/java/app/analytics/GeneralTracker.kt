package app.analytics

import app.trace.view.TraceApi

object GeneralTracker {
    fun trackErrorMessage(message: String, status: String? = null) {
        // A null status is sent as the text "null".
        TraceApi.EventBuilder()
            .setMetaId(60516)
            .setEventType("others")
            .addParam("c_message", message)
            .addParam("c_status", status.toString())
            .send()
    }
}
