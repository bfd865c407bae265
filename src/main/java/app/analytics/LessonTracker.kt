/*
 * Sends analytics events for the course page, the lesson list, home-page lessons, live lessons and
 * the notification permission. Two helpers support them: getLessonStatusText turns a numeric
 * lesson status into the label sent as lessonState, and isNotificationEnabled reads the system
 * notification switch for trackNotificationPermission. Every tracking function builds a single
 * TraceApi event, fills it from its arguments plus fixed page names, and sends it straight away.
 * Nullable String arguments are passed to addParam as they are, while Int, Long and Boolean values
 * are first turned into strings.
 */
package app.analytics

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.trace.view.TraceApi
import com.galtefen.android.xike.model.info.ChapterBean
import com.galtefen.android.xike.model.info.MyLessonsInfoBean

object LessonTracker {

/**
 * Sends only the fixed currPage, so every click on the course page produces an identical event.
 */
fun trackCoursePageClick() {
    TraceApi.EventBuilder()
        .forClick(67995)
        .addParam("currPage", "coursePage")
        .send()
}

/**
 * position and count are formatted with toString, so 2 and 5 go out as "2" and "5"; the code does
 * not check one against the other.
 */
fun trackCoursePageView(position: Int, count: Int) {
    TraceApi.EventBuilder()
        .setMetaId(67996)
        .setEventType("slipPage")
        .addParam("currPage", "coursePage")
        .addParam("position", position.toString())
        .addParam("count", count.toString())
        .send()
}

/**
 * Only 1 and 2 have their own labels. null, 0, 3 and every other value map to the finished label,
 * so an unknown status is reported as finished.
 */
fun getLessonStatusText(lessonStatus: Int?): String {
    return when (lessonStatus) {
        1 -> "未开始"
        2 -> "直播中"
        else -> "已完结"
    }
}

/**
 * NotificationManagerCompat asks the system whether this app may post notifications; the answer is
 * read afresh on each call and is not cached.
 */
fun isNotificationEnabled(context: Context): Boolean {
    val notificationManager = NotificationManagerCompat.from(context)
    return notificationManager.areNotificationsEnabled()
}

/**
 * 业务曝光/点击
 */
fun trackBusinessClick(businessType: String) {
    // This function and trackBusinessView below send the same single businessType field with event
    // type others; only the meta id tells them apart.
    TraceApi.EventBuilder()
        .setMetaId(46898)
        .setEventType("others")
        .addParam("businessType", businessType)
        .send()
}

fun trackBusinessView(businessType: String) {
    TraceApi.EventBuilder()
        .setMetaId(46897)
        .setEventType("others")
        .addParam("businessType", businessType)
        .send()
}

/**
 * 课程列表页课程点击
 */
fun trackLessonListItemClick(
    chapterData: ChapterBean,
    bookLevel: String,
    businessType: String
) {
    // bookLevel is sent twice, as levelCode and as bookLevel. campId, title, chapterId and
    // bookName are read straight from the ChapterBean.
    TraceApi.EventBuilder()
        .forClick(35039)
        .addParam("campId", chapterData.campId)
        .addParam("levelCode", bookLevel)
        .addParam("chapterTitle", chapterData.title)
        .addParam("chapterID", chapterData.chapterId)
        .addParam("bookLevel", bookLevel)
        .addParam("bookTitle", chapterData.bookName)
        .addParam("businessType", businessType)
        .addParam("currPage", "lessonListPage")
        .addParam("metaName", "xkLessonListPageClick")
        .send()
}

/**
 * 点击阅读/学习按钮
 */
fun trackStartReadButtonClick(myLessonsInfoBean: MyLessonsInfoBean) {
    // Only businessType is taken from the MyLessonsInfoBean; the page is fixed to homePage.
    TraceApi.EventBuilder()
        .forClick(35035)
        .addParam("businessType", myLessonsInfoBean.businessType)
        .addParam("currPage", "homePage")
        .addParam("metaName", "xkStartReadButtonClick")
        .send()
}

fun trackLessonListPageClick() {
    TraceApi.EventBuilder()
        .forClick(62552)
        .addParam("currPage", "课程列表页")
        .send()
}

/**
 * Uses the same text for currPage and exploreType, as trackLessonListExploreView and
 * trackLiveLessonView also do.
 */
fun trackLessonListPageView() {
    TraceApi.EventBuilder()
        .setMetaId(62553)
        .setEventType("slipPage")
        .addParam("currPage", "课程列表页")
        .addParam("exploreType", "课程列表页")
        .send()
}

fun trackLessonGetClick(toUrl: String) {
    TraceApi.EventBuilder()
        .forClick(41654)
        .addParam("toUrl", toUrl)
        .addParam("metaName", "xklessonGetClick")
        .addParam("currPage", "首页")
        .send()
}

/**
 * Carries the same toUrl, metaName style and page as trackLessonGetClick, so a view and a later
 * click on the same entry share the toUrl value.
 */
fun trackLessonGetView(toUrl: String) {
    TraceApi.EventBuilder()
        .setMetaId(41653)
        .setEventType("slipPage")
        .addParam("toUrl", toUrl)
        .addParam("metaName", "xklessonGetView")
        .addParam("currPage", "首页")
        .send()
}

/**
 * isPurchase is encoded as "1" for true and "0" for false. forPageView gets the Chinese home-page
 * name, while currPage is sent as homePage.
 */
fun trackOrderLessonExposed(isPurchase: Boolean) {
    TraceApi.EventBuilder()
        .forPageView(35033, "首页")
        .addParam("isPurchase", if (isPurchase) "1" else "0")
        .addParam("currPage", "homePage")
        .addParam("metaName", "xkOrderLessonPageExposed")
        .send()
}

/**
 * levelCode and businessType are sent as given, and the list page is named differently in
 * forPageView and in currPage.
 */
fun trackLessonListExposed(businessType: String, levelCode: String) {
    TraceApi.EventBuilder()
        .forPageView(35036, "课程列表页")
        .addParam("businessType", businessType)
        .addParam("currPage", "lessonListPage")
        .addParam("levelCode", levelCode)
        .addParam("metaName", "xkLessonListPageExposed")
        .send()
}

fun trackMissionClick() {
    TraceApi.EventBuilder()
        .setMetaId(45971)
        .addParam("metaName", "xkMissionClick")
        .setEventType("others")
        .addParam("currPage", "课程列表页")
        .send()
}

fun trackMissionView() {
    TraceApi.EventBuilder()
        .setMetaId(45970)
        .addParam("metaName", "xkMissionShow")
        .setEventType("others")
        .addParam("currPage", "课程列表页")
        .send()
}

/**
 * semesterId is a Long and is sent as its decimal string, for example 12 becomes "12".
 */
fun trackPreCardClick(businessType: String, semesterId: Long) {
    TraceApi.EventBuilder()
        .forClick(39480)
        .addParam("businessType", businessType)
        .addParam("semesterId", semesterId.toString())
        .addParam("metaName", "xkAppPreCardClick")
        .addParam("currPage", "课程列表页")
        .send()
}

/**
 * The level switch uses setMetaId with type others and sends no currPage, while the level-button
 * and overview clicks below use forClick and do set currPage.
 */
fun trackLevelSwitchClick(businessType: String, levelCode: String) {
    TraceApi.EventBuilder()
        .setMetaId(41042)
        .setEventType("others")
        .addParam("businessType", businessType)
        .addParam("levelCode", levelCode)
        .addParam("metaName", "xklevelswitchClick")
        .send()
}

/**
 * lessonStatus goes through getLessonStatusText, so 2 is reported with the live label and null
 * with the finished label.
 */
fun trackChapterButtonClick(chapterName: String?, buttonName: String?, lessonStatus: Int?) {
    TraceApi.EventBuilder()
        .forClick(56937)
        .addParam("currPage", "课程列表页")
        .addParam("chapterName", chapterName)
        .addParam("buttonName", buttonName)
        .addParam("lessonState", getLessonStatusText(lessonStatus))
        .send()
}

/**
 * lessonType is fixed to the live-lesson label for every call, and the status is mapped the same
 * way as in trackChapterButtonClick.
 */
fun trackLiveLessonButtonClick(
    buttonName: String?,
    businessType: String?,
    lessonStatus: Int?,
    chapterName: String?
) {
    TraceApi.EventBuilder()
        .forClick(56935)
        .addParam("buttonName", buttonName)
        .addParam("businessType", businessType)
        .addParam("lessonType", "直播课")
        .addParam("lessonState", getLessonStatusText(lessonStatus))
        .addParam("chapterName", chapterName)
        .addParam("currPage", "首页")
        .send()
}

fun trackLiveLessonView(businessType: String?) {
    TraceApi.EventBuilder()
        .setMetaId(56936)
        .setEventType("slipPage")
        .addParam("businessType", businessType)
        .addParam("lessonType", "直播课")
        .addParam("currPage", "首页")
        .addParam("exploreType", "首页")
        .send()
}

/**
 * The permission state is read at send time through isNotificationEnabled and sent as push "1"
 * when notifications are allowed and "0" otherwise; the Context is needed only for that check.
 */
fun trackNotificationPermission(context: Context) {
    val isOpen = isNotificationEnabled(context)
    TraceApi.EventBuilder()
        .setMetaId(42414)
        .setEventType("others")
        .addParam("push", if (isOpen) "1" else "0")
        .addParam("metaName", "xkuserPermissons")
        .send()
}

fun trackCoursePageBannerClick(banner: String?) {
    TraceApi.EventBuilder()
        .forClick(67997)
        .addParam("currPage", "coursePage")
        .addParam("bannerName", banner)
        .send()
}

/**
 * A null banner is handed to addParam as null, whereas position and count are always formatted as
 * strings.
 */
fun trackCoursePageBannerView(position: Int, count: Int, banner: String?) {
    TraceApi.EventBuilder()
        .setMetaId(67998)
        .setEventType("slipPage")
        .addParam("currPage", "coursePage")
        .addParam("position", position.toString())
        .addParam("count", count.toString())
        .addParam("bannerName", banner)
        .send()
}

fun trackToUrlClick(toUrl: String?) {
    TraceApi.EventBuilder()
        .forClick(58705)
        .addParam("toUrl", toUrl)
        .addParam("currPage", "课程列表页")
        .send()
}

/**
 * Has the same fixed fields as trackLessonListPageView but a different meta id.
 */
fun trackLessonListExploreView() {
    TraceApi.EventBuilder()
        .setMetaId(58706)
        .setEventType("slipPage")
        .addParam("currPage", "课程列表页")
        .addParam("exploreType", "课程列表页")
        .send()
}

fun trackLevelButtonClick(businessType: String, levelCode: String) {
    TraceApi.EventBuilder()
        .forClick(41041)
        .addParam("businessType", businessType)
        .addParam("levelCode", levelCode)
        .addParam("metaName", "xklevelbuttonClick")
        .addParam("currPage", "课程列表页")
        .send()
}

/**
 * Takes the same two arguments as trackLevelButtonClick; only the event id and metaName differ.
 */
fun trackOverviewClick(businessType: String, levelCode: String) {
    TraceApi.EventBuilder()
        .forClick(41040)
        .addParam("businessType", businessType)
        .addParam("levelCode", levelCode)
        .addParam("currPage", "课程列表页")
        .addParam("metaName", "xkoverviewClick")
        .send()
}
}
