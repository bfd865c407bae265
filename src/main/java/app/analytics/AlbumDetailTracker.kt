/*
 * Reports album-detail analytics events. Each call builds one TraceApi event, attaches the album
 * id and name, a payment label from toPaymentLabel and the current account id, and sends it at
 * once. The payment-label helpers above the object are also called by the mini player, play list
 * and playback trackers in this package. The tracker keeps no state between calls, so the click,
 * exit, exposure and play-button calls can come in any order.
 */
package app.analytics

import app.account.AccountManager
import app.trace.view.TraceApi

/**
 * Because the receiver is Int?, callers can pass a missing payment type straight through without a
 * null check; for example 3 gives the same label as 2.
 */
internal fun Int?.toPaymentLabel(): String = when (this) {
    // Also called as toPaymentLabel(type) by the album/player trackers; used by ListenEvents.kt too.
    // Maps the payment type to a label: 1 is the VIP label, 2 and 3 are the paid-album label, and
    // null or any other value falls to the free-album label.
    1 -> "畅听派VIP"
    2, 3 -> "付费专辑"
    else -> "免费专辑"
}

/**
 * The rename is needed because the extension above also compiles to a static method that takes one
 * Integer and returns String in the same file class, and without it the two JVM signatures would
 * clash; Kotlin callers still call it toPaymentLabel.
 */
@JvmName("paymentLabelOf")
internal fun toPaymentLabel(paymentType: Int?): String = paymentType.toPaymentLabel()

object AlbumDetailTracker {
    
    fun trackAlbumDetailClick(
        paymentType: Int?, 
        albumId: String?, 
        albumName: String?
    ) {
        // currentAccountId is read when the event is built, so userId reflects the account that is
        // active at the moment of the click.
        TraceApi.EventBuilder()
            .forClick(67379)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Album details page")
            .send()
    }
    
    fun trackAlbumDetailExit(
        paymentType: Int?, 
        albumId: String?, 
        albumName: String?
    ) {
        // Carries the same parameter set as the click and exposure events; only the forPageExit
        // call and its id differ.
        TraceApi.EventBuilder()
            .forPageExit(67377)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Album details page")
            .send()
    }
    
    fun trackAlbumDetailExposure(
        paymentType: Int?, 
        albumId: String?, 
        albumName: String?
    ) {
        TraceApi.EventBuilder()
            .forPageView(67376, "Album details page")
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Album details page")
            .send()
    }
    
    /**
     * 播放按钮点击
     */
    fun trackAlbumPlayButtonClick(
        playButton: String,
        paymentType: Int?, 
        albumId: String?, 
        albumName: String?
    ) {
        // playButton is sent exactly as the caller gives it and is the only field this event adds
        // to the album-detail click parameters.
        TraceApi.EventBuilder()
            .forClick(67378)
            .addParam("playButton", playButton)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "Album details page")
            .send()
    }
}
