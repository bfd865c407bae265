/*
 * Sends analytics events for the camp dialog, the punch-card dialog, original-listen playback
 * errors and opening of H5 pages, and keeps nothing between calls. Each function builds one
 * TraceApi event, sets its id either through setMetaId with an explicit event type or through
 * forPageView, adds string parameters and sends it. Numeric inputs such as campId and businessType
 * are turned into decimal strings with toString before they are attached, while String inputs go
 * through unchanged.
 */
package app.analytics

import app.trace.view.TraceApi

object CampTracker {

/**
 * 营期弹窗点击
 */
fun trackCampDialogClick(campId: Long, businessType: Int) {
    TraceApi.EventBuilder()
        .setMetaId(48737)
        .setEventType("dialogClick")
        .addParam("campId", campId.toString())
        .addParam("businessType", businessType.toString())
        .addParam("currPage", "xkAddTeacher")
        .send()
}

/**
 * Has the same dialogClick shape and parameters as trackCampDialogClick but uses a different meta
 * id, so the caller chooses which of the two clicks it reports.
 */
fun trackCampDialogClickSecondary(campId: Long, businessType: Int) {
    TraceApi.EventBuilder()
        .setMetaId(48739)
        .setEventType("dialogClick")
        .addParam("campId", campId.toString())
        .addParam("businessType", businessType.toString())
        .addParam("currPage", "xkAddTeacher")
        .send()
}

fun trackCampDialogView(campId: Long, businessType: Int) {
    TraceApi.EventBuilder()
        .setMetaId(48736)
        .setEventType("dialogView")
        .addParam("campId", campId.toString())
        .addParam("businessType", businessType.toString())
        .addParam("currPage", "xkAddTeacher")
        .send()
}

/**
 * Here businessType is already a String and is sent unchanged, unlike the camp dialog events,
 * which format an Int.
 */
fun trackPunchCardDialogClick(businessType: String) {
    TraceApi.EventBuilder()
        .setMetaId(67581)
        .setEventType("dialogClick")
        .addParam("businessType", businessType)
        .addParam("currPage", "打卡弹框")
        .send()
}

/**
 * The view of this dialog is reported with event type slipPage, the type that the view events in
 * LessonTracker and LoginTracker also use.
 */
fun trackPunchCardDialogView(businessType: String) {
    TraceApi.EventBuilder()
        .setMetaId(67580)
        .setEventType("slipPage")
        .addParam("businessType", businessType)
        .addParam("currPage", "打卡弹框")
        .send()
}

/**
 * All six values arrive as strings prepared by the caller; the name given to forPageView is the
 * same one sent as currPage.
 */
fun trackOriginalListenPlayError(
    url: String,
    title: String,
    playStatus: String,
    errorMessage: String,
    playIndex: String,
    cType: String
) {
    TraceApi.EventBuilder()
        .forPageView(42977, "xkOriginalListenPlayError")
        .addParam("urlAddress", url)
        .addParam("lessonTitle", title)
        .addParam("playStatus", playStatus)
        .addParam("c_message", errorMessage)
        .addParam("c_type", cType)
        .addParam("playIndex", playIndex)
        .addParam("currPage", "xkOriginalListenPlayError")
        .send()
}

/**
 * H5打开
 */
fun trackH5OpenStatistics(
    duration: String,
    status: String,
    errMsg: String,
    url: String,
    isOffline: String
) {
    // xkOpenH5Times is fixed at "1" for every call, and duration and isOffline arrive as strings
    // that the caller has already formatted.
    TraceApi.EventBuilder()
        .forPageView(42973, "xkOpenH5Statistics")
        .addParam("xkOpenH5Duration", duration)
        .addParam("xkOpenH5Status", status)
        .addParam("xkOpenH5Times", "1")
        .addParam("xkOpenH5Message", errMsg)
        .addParam("xkOpenH5Url", url)
        .addParam("xkOpenH5Offline", isOffline)
        .addParam("metaName", "xkOpenH5Statistics")
        .send()
}
}
