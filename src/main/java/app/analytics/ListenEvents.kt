/*
 * Top-level functions each send one analytics event through a fresh TraceApi.EventBuilder, then
 * call send. Each adds fixed ids and string parameters plus the caller's values. Clicks start with
 * forClick and page views with forPageView and a display name. Exposures, popup events and other
 * events set a meta id and an event type themselves. The functions share no state; the sound-click
 * and VIP-icon events read the VIP status from StoreManager at the moment they are called.
 */
package app.analytics

import com.galtefen.android.xike.model.StoreManager
import app.trace.view.TraceApi

/*** 畅听页 / 首页埋点*/

/** 首页 Banner 点击 */
fun logHomeBannerClick(url: String) {
    TraceApi.EventBuilder()
        .forClick(37105)
        .addParam("toUrl", url)
        .addParam("currPage", "listenPage")
        .addParam("metaName", "xkHomePageBannerClick")
        .send()
}

/** 畅听页 Banner 曝光 */
fun logListenBannerExpose(url: String) {
    TraceApi.EventBuilder()
        .setMetaId(40694)
        .setEventType("slipPage")
        .addParam("toUrl", url)
        .addParam("currPage", "listenPage")
        .addParam("metaName", "xklistenPageBannerExpose")
        .send()
}

/** 推荐专辑点击 */
fun logRecommendAlbumClick(
    albumId: Long?,
    albumName: String?,
    albumPaymentType: Int?
) {
    // A null albumId stays null for albumID. albumPaymentType is passed to toPaymentLabel even
    // when it is null, because that extension is called on the nullable Int itself.
    TraceApi.EventBuilder()
        .forClick(67635)
        .addParam("albumID", albumId?.toString())
        .addParam("albumName", albumName)
        .addParam("albumPaymentType", albumPaymentType.toPaymentLabel())
        .addParam("currPage", "Horizontal Recommendation Component")
        .send()
}

/** 推荐专辑曝光 */
fun logRecommendAlbumExpose(
    albumId: Long?,
    albumName: String?,
    albumPaymentType: Int?
) {
    // Sends the same album parameters and currPage as logRecommendAlbumClick, but uses meta id
    // 67636 and event type slipPage instead of forClick.
    TraceApi.EventBuilder()
        .setMetaId(67636)
        .setEventType("slipPage")
        .addParam("albumID", albumId?.toString())
        .addParam("albumName", albumName)
        .addParam("albumPaymentType", albumPaymentType.toPaymentLabel())
        .addParam("currPage", "Horizontal Recommendation Component")
        .send()
}

/** 畅听页曝光 */
fun logListenPageExpose() {
    TraceApi.EventBuilder()
        .forPageView(37088, "畅听页")
        .addParam("currPage", "listenPage")
        .addParam("metaName", "xkListenPageExposed")
        .send()
}

/** 推荐链接点击 */
fun logRecommendLinkClick(url: String?) {
    TraceApi.EventBuilder()
        .forClick(67476)
        .addParam("url", url)
        .addParam("currPage", "Horizontal Recommendation Component")
        .send()
}

/** 推荐链接曝光 */
fun logRecommendLinkExpose(url: String?) {
    TraceApi.EventBuilder()
        .setMetaId(67477)
        .setEventType("slipPage")
        .addParam("url", url)
        .addParam("currPage", "Horizontal Recommendation Component")
        .send()
}

/** 专辑资源点击 */
fun logSoundClick(albumID: String, albumName: String) {
    // VIP status is read when the click happens and is sent as "1" or "0". pageName is fixed to
    // "0" here. logSoundClickWithPage sends the same meta id and metaName with a pageName given by
    // the caller.
    val isVip = StoreManager.isVip()
    TraceApi.EventBuilder()
        .forClick(38043)
        .addParam("soundID", "")
        .addParam("albumID", albumID)
        .addParam("albumName", albumName)
        .addParam("pageName", "0")
        .addParam("isListenVIPMember", if (isVip) "1" else "0")
        .addParam("metaName", "xkSoundResourceClick")
        .send()
}

/** 营销弹窗点击 */
fun logMarketingPopupClick(url: String) {
    // The popup click and exposure use dialog event types rather than slipPage, and they carry no
    // currPage.
    TraceApi.EventBuilder()
        .setMetaId(37110)
        .setEventType("dialogClick")
        .addParam("toUrl", url)
        .addParam("metaName", "xkMarketingPopupClick")
        .send()
}

/** 营销弹窗曝光 */
fun logMarketingPopupExpose(url: String) {
    TraceApi.EventBuilder()
        .setMetaId(37091)
        .setEventType("dialogView")
        .addParam("toUrl", url)
        .addParam("metaName", "xkMarketingPopupExposed")
        .send()
}

/** 专辑资源点击（带 pageName） */
fun logSoundClickWithPage(albumID: String, albumName: String, pageName: String) {
    val isVip = StoreManager.isVip()
    TraceApi.EventBuilder()
        .forClick(38043)
        .addParam("soundID", "")
        .addParam("albumID", albumID)
        .addParam("albumName", albumName)
        .addParam("pageName", pageName)
        .addParam("isListenVIPMember", if (isVip) "1" else "0")
        .addParam("metaName", "xkSoundResourceClick")
        .send()
}

/** 订阅页曝光 */
fun logSubscribePageExpose() {
    TraceApi.EventBuilder()
        .forPageView(38072, "订阅动态页面")
        .addParam("currPage", "newSubscribePage")
        .addParam("metaName", "newSubscribePageExposed")
        .send()
}

/** 免费畅听页曝光 */
fun logFreeListenPageExpose() {
    TraceApi.EventBuilder()
        .forPageView(38076, "免费畅听页")
        .addParam("currPage", "freeListenPage")
        .addParam("metaName", "freeListenPageExposed")
        .send()
}

/** 用户课程类型 */
fun logUserLessonType(isXGN: String, isSC: String, isCTP: String) {
    // The three course flags are forwarded unchanged as strings; no conversion or check is done
    // here.
    TraceApi.EventBuilder()
        .setMetaId(41039)
        .setEventType("others")
        .addParam("metaName", "xkuserLessonType")
        .addParam("isXGN", isXGN)
        .addParam("isSC", isSC)
        .addParam("isCTP", isCTP)
        .send()
}

/**
 * Reports the VIP icon click with the member flag taken from StoreManager.isVip at call time: "1"
 * for VIP and "0" otherwise.
 */
fun logListenVipIconClick() {
    val isVip = StoreManager.isVip()
    TraceApi.EventBuilder()
        .forClick(38430)
        .addParam("isListenVIPMember", if (isVip) "1" else "0")
        .addParam("currPage", "listenPage")
        .addParam("metaName", "xkListenVIPIConClick")
        .send()
}
