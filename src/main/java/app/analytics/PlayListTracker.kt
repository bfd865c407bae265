/*
 * Reports page views and exits for the play list detail page, and clicks on and views of album
 * info within it. Each function reads the current account id from AccountManager, adds the ids and
 * names it is given, and sends one TraceApi event. The album events also label the payment type
 * through toPaymentLabel. The object holds no state, so this code does not pair view calls with
 * exit calls.
 */
package app.analytics

import app.account.AccountManager
import app.trace.view.TraceApi

object PlayListTracker {
    /**
     * A null listenId or listenName is handed to addParam unchanged.
     */
    fun trackPlayListExit(listenId: String?, listenName: String?) {
        TraceApi.EventBuilder()
            .forPageExit(67638)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("listenld", listenId)
            .addParam("listenId", listenId)
            .addParam("listenName", listenName)
            .addParam("currPage", "PlayListDetailPage")
            .send()
    }

    /**
     * Page-view counterpart of trackPlayListExit. It carries the same parameter set so the two
     * events can be matched.
     */
    fun trackPlayListView(listenId: String?, listenName: String?) {
        TraceApi.EventBuilder()
            .forPageView(67637, "PlayListDetailPage")
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("listenld", listenId)
            .addParam("listenId", listenId)
            .addParam("listenName", listenName)
            .addParam("currPage", "PlayListDetailPage")
            .send()
    }

    /**
     * The argument order here is albumId, albumName, paymentType, unlike the album trackers that
     * take paymentType first, so callers passing arguments by position must follow this order.
     */
    fun trackAlbumInfoClick(
        albumId: String?,
        albumName: String?,
        paymentType: Int?
    ) {
        TraceApi.EventBuilder()
            .forClick(67470)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("currPage", "听单详情页")
            .send()
    }

    fun trackAlbumInfoView(
        albumId: String?,
        albumName: String?,
        paymentType: Int?
    ) {
         // Same fields as trackAlbumInfoClick, but sent through setMetaId with type slipPage
         // rather than forClick.
         TraceApi.EventBuilder()
            .setMetaId(67471)
            .setEventType("slipPage")
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("currPage", "听单详情页")
            .send()
    }

}
