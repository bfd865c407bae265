/*
 * Builds and sends tracking events for the "Projection layer" page through TraceApi.EventBuilder,
 * and each event carries the current account id from AccountManager. Every method sends its event
 * at once and keeps no state, so callers may invoke them in any order.
 */
package unnamed

import app.account.AccountManager
import app.trace.view.TraceApi

/**
 * Cast code names this reporter CastReporter.
 */
typealias CastReporter = ProjectionReporter

object ProjectionReporter {
    /**
     * The isSuccess flag is sent as "1" or "0", and failParams goes out under the key
     * "failParametes" exactly as written.
     */
    fun reportFailure(isSuccess: Boolean, failParams: String) {
        TraceApi.EventBuilder()
            .forClick(53873)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("failParametes", failParams)
            .addParam("isSuccess", if (isSuccess) "1" else "0")
            .addParam("currPage", "Projection layer")
            .send()
    }

    /**
     * Unlike reportFailure, this sets the meta id and the "slipPage" event type directly instead
     * of using forClick, and it also adds exploreType.
     */
    fun reportSlipPage(isSuccess: Boolean, failParams: String) {
        TraceApi.EventBuilder()
            .setMetaId(53874)
            .setEventType("slipPage")
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("failParametes", failParams)
            .addParam("isSuccess", if (isSuccess) "1" else "0")
            .addParam("currPage", "Projection layer")
            .addParam("exploreType", "Projection layer")
            .send()
    }

    fun reportAction() {
        TraceApi.EventBuilder()
            .forPageExit(53872)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .send()
    }

    /**
     * The page name is passed both to forPageView and as currPage.
     */
    fun reportPageView() {
        TraceApi.EventBuilder()
            .forPageView(53871, "Projection layer")
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Projection layer")
            .send()
    }
}
