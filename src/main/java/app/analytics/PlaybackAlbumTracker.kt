/*
 * Sends playback-page album events: a control click that carries the control name and an optional
 * set time, plus page exposure and page exit. Every event carries the payment label from
 * toPaymentLabel, the album id and name and the current account id, and is sent as soon as it is
 * built.
 */
package app.analytics

import app.account.AccountManager
import app.trace.view.TraceApi

object PlaybackAlbumTracker {
    
    /**
     * playControl and setTime are nullable and are passed to addParam as given, so a control with
     * no time value hands setTime over as null.
     */
    fun trackPlaybackControlClick(
        paymentType: Int?, 
        playControl: String?, 
        setTime: String?,
        albumId: String?, 
        albumName: String?
    ) {
        TraceApi.EventBuilder()
            .forClick(67367)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("albumPlaycontrol", playControl)
            .addParam("setTime", setTime)
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Sound Playback Page")
            .send()
    }
    
    fun trackPlaybackAlbumExit(
        paymentType: Int?, 
        albumId: String?, 
        albumName: String?
    ) {
        TraceApi.EventBuilder()
            .forPageExit(67366)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Album details page")
            .send()
    }
    
    /**
     * Exposure and exit take paymentType first, then albumId and albumName, as AlbumDetailTracker
     * does.
     */
    fun trackPlaybackAlbumExposure(
        paymentType: Int?, 
        albumId: String?, 
        albumName: String?
    ) {
        TraceApi.EventBuilder()
            .forPageView(67365, "Album details page")
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Album details page")
            .send()
    }
}
