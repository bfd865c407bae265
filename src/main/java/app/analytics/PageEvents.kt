/*
 * Builds and sends My-page and study-stage analytics events through TraceApi.EventBuilder, one
 * event per call, with no shared state. Click and exposure pairs for the same block use matching
 * parameter sets. Their block type is derived from the resource type by toBlockType.
 */
package app.analytics

import app.trace.view.TraceApi

/*** 我的页埋点*/

fun toBlockType(resourceType: String): String = when (resourceType) {
    "5" -> "1"
    "14" -> "2"
    else -> ""
}

/**
 * blocktype comes from toBlockType: resourceType "5" gives "1", "14" gives "2", and any other
 * value maps to an empty string.
 */
fun logMyPageClick(url: String, resourceType: String) {
    TraceApi.EventBuilder()
        .forClick(40692)
        .addParam("currPage", "myPage")
        .addParam("toUrl", url)
        .addParam("metaName", "xkmyPageMGMClick")
        .addParam("blocktype", toBlockType(resourceType))
        .send()
}

/**
 * Same parameters as logMyPageClick, but with meta id 40691 and event type slipPage.
 */
fun logMyPageExpose(url: String, resourceType: String) {
    TraceApi.EventBuilder()
        .setMetaId(40691)
        .setEventType("slipPage")
        .addParam("currPage", "myPage")
        .addParam("toUrl", url)
        .addParam("metaName", "xkmyPageMGMExpose")
        .addParam("blocktype", toBlockType(resourceType))
        .send()
}

/** 业务类型 */
fun logBusinessType(businessType: String) {
    TraceApi.EventBuilder()
        .setMetaId(46899)
        .setEventType("others")
        .addParam("businessType", businessType)
        .send()
}

/** 我的页曝光 */
fun logMyPageExposed() {
    TraceApi.EventBuilder()
        .setMetaId(45815)
        .setEventType("others")
        .addParam("metaName", "xkmyPageExposed")
        .send()
}

/** 学习阶段填写页 */
fun logStudyStageFill(isNewUser: Boolean) {
    // The three study-stage events share one rule for StudyStagepageType: isNewUser true sends the
    // first-time label and false sends the second-edit label.
    TraceApi.EventBuilder()
        .forClick(61540)
        .addParam("currPage", "学习阶段填写")
        .addParam("StudyStagepageType", if (isNewUser) "新人首次" else "二次编辑")
        .send()
}

fun logStudyStageExpose(isNewUser: Boolean) {
    TraceApi.EventBuilder()
        .forPageView(61524, "学习阶段填写")
        .addParam("StudyStagepageType", if (isNewUser) "新人首次" else "二次编辑")
        .addParam("currPage", "学习阶段填写")
        .send()
}

/**
 * A null option is passed through to addParam as it is.
 */
fun logStudyStageOption(option: String?, isNewUser: Boolean) {
    TraceApi.EventBuilder()
        .forClick(61536)
        .addParam("StudystageOption", option)
        .addParam("StudyStagepageType", if (isNewUser) "新人首次" else "二次编辑")
        .addParam("currPage", "学习阶段填写")
        .send()
}

/** 身份输入 */
fun logIdentityInput(identityInput: String?) {
    TraceApi.EventBuilder()
        .setMetaId(35056)
        .setEventType("others")
        .addParam("identityInput", identityInput)
        .addParam("metaName", "xkIdentityInput")
        .send()
}

fun logFollowClick() {
    TraceApi.EventBuilder()
        .forClick(41655)
        .addParam("metaName", "xkoaFollowClick")
        .addParam("currPage", "myPage")
        .send()
}

/**
 * Sends only currPage alongside the click id, with no metaName.
 */
fun logMyPageShow() {
    TraceApi.EventBuilder()
        .forClick(60349)
        .addParam("currPage", "myPage")
        .send()
}

fun logMyPageExplore() {
    TraceApi.EventBuilder()
        .setMetaId(60350)
        .setEventType("slipPage")
        .addParam("currPage", "myPage")
        .addParam("exploreType", "myPage")
        .send()
}
