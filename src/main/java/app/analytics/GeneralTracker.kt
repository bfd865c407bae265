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

    /** 登录页按钮点击, sent as the click event of the login page. */
    fun trackClick(buttonName: String) {
        LoginTracker.trackOneKeyLoginClick("普通登录页", buttonName)
    }
}
