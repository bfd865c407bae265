/*
 * Logs and reports clicks on the bottom mini player and views of it. Both functions write a debug
 * log line with the album id and name, then send one TraceApi event with the album fields, the
 * payment label from toPaymentLabel and the current account id. The click uses forClick, and the
 * view uses setMetaId with type slipPage.
 */
package app.analytics

import app.account.AccountManager
import app.trace.view.TraceApi
import com.talreto.common.android.lib.util.UtilLog

object MiniPlayerTracker {
    /**
     * 底部播放器图标点击
     */
    fun trackMiniPlayerClick(
        paymentType: Int?,
        albumId: String?,
        albumName: String?
    ) {
        UtilLog.d("TrackMiniPlayer", "trackMiniPlayerClick: albumID = $albumId, albumName = $albumName")
        TraceApi.EventBuilder()
            .forClick(68063)
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "畅听页")
            .send()
    }

    /**
     * 底部播放器图标曝光
     */
    fun trackMiniPlayerView(
        paymentType: Int?,
        albumId: String?,
        albumName: String?
    ) {
        // The log line carries only the album id and name; the payment label and user id are not
        // logged.
        UtilLog.d("TrackMiniPlayer", "trackMiniPlayerShow: albumID = $albumId, albumName = $albumName")
        TraceApi.EventBuilder()
            .setMetaId(68064)
            .setEventType("slipPage")
            .addParam("albumID", albumId)
            .addParam("albumName", albumName)
            .addParam("albumPaymentType", toPaymentLabel(paymentType))
            .addParam("userId", AccountManager.currentAccountId.toString())
            .addParam("currPage", "畅听页")
            .send()
    }
}
