/*
 * Walks the study tab's cards into the lesson list and the live-lesson list. It covers opening
 * chapters, lock tips, switching levels, entering a live room and opening a playback. signIn
 * grants camps 2001 and 2003 to user 10001 before signing in; openCard goes on to the dashboard,
 * scrolls the card into view and taps its action. Tests then check the current activity and the
 * latest toast, plus the backend's request log. They also check the last room handed to
 * LiveSDKWithUI and PBRoomUI.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.videoplayer.ui.PBRoomUI
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.navigation.dashboard.lesson.live.LiveLessonListActivity
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import start.AppRunner
import java.security.MessageDigest

/** The lesson list, its levels and chapters, and the live lessons, from the study tab's cards. */
@RunWith(RobolectricTestRunner::class)
class LessonJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend

    @Before
    fun freshInstall() = runner.freshInstall()

    /** Signed in as a user who bought the letters camp and the live camp. */
    private fun signIn() {
        backend.grantCamp(10001, "2001")
        backend.grantCamp(10001, "2003")
        runner.agreeAndSignIn("13800000001")
        // Closes the update dialog so the tabs can be tapped.
        runner.click(app.getString(R.string.next_time))
    }

    /** Signed in, on the study tab, a tap on the card that shows [title]. */
    private fun openCard(title: String) {
        signIn()
        runner.click(app.getString(R.string.xk_exp_main_bottom_dashboard))
        runner.run(3000)
        scrollTo(title)
        // The card is opened through its action_text view inside the row, not by tapping the row.
        runner.rowOf(title).findViewById<View>(R.id.action_text).performClick()
        runner.run(3000)
    }

    /** Scrolls the shown list a row at a time until [text] shows (a small screen shows a card or two). */
    private fun scrollTo(text: String) {
        // The first shown RecyclerView that has rows; the !! throws if a shown RecyclerView has no
        // adapter.
        val list = runner.findView { it is RecyclerView && it.isShown && it.adapter!!.itemCount > 0 } as RecyclerView
        // At most one scroll per row, checking for the text before each scroll. A text already
        // shown returns at once; if it never shows, the loop ends without error after the last
        // position and the click that follows is what fails.
        for (i in 0 until list.adapter!!.itemCount) {
            if (runner.findView { it is TextView && it.text == text && it.isShown } != null) return
            list.scrollToPosition(i)
            // 100 ms lets the list lay out the new rows before the next check.
            runner.run(100)
        }
    }

    @Test
    fun aLessonCardOpensItsChaptersAndAChapterOpensInTheCourseContainer() {
        openCard("Book A")
        assertTrue(runner.current is LessonListActivity)
        assertTrue(runner.visibleTexts().containsAll(listOf("Level 1", "Lesson 1: A to C", "Lesson 3: G to I")))
        runner.click("Lesson 2: D to F")
        // Lesson 2 opens in XiKeWebActivity, which gets the lesson URL, with its chapter and camp
        // ids, as the arg.uri extra.
        assertTrue(runner.current.javaClass.name, runner.current is XiKeWebActivity)
        assertEquals(backend.baseUrl + "xmkp-fe-service/xike/lesson?chapterId=4002&campId=2001",
            runner.current.intent.getStringExtra("arg.uri"))
    }

    @Test
    fun aLockedChapterShowsTheLockTip() {
        openCard("Book A")
        // Lesson 3 is locked: the screen stays on the list and the lock tip shows.
        runner.click("Lesson 3: G to I")
        assertTrue(runner.current is LessonListActivity)
        assertEquals(app.getString(R.string.lock_tip), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLevelPickerSwitchesLevelsButNotToALockedOne() {
        openCard("Book A")
        // Tapping the current level opens the picker; choosing Level 3 is refused with the
        // last-round tip.
        runner.click("Level 1")
        runner.click("Level 3")
        assertEquals(app.getString(R.string.tip_last_round_not_finished), ShadowToast.getTextOfLatestToast())
        Thread.sleep(400) // the picker takes a second tap only 400 ms (wall clock) after the first
        runner.click("Level 2")
        runner.run(1000)
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().containsAll(listOf("Level 2", "Lesson 1: The bus")))
        assertFalse(runner.visibleTexts().contains("Lesson 1: A to C"))
        // The last listLevelResourceWithSubType request carries levelCode L2, so the list was
        // loaded again for the new level.
        assertEquals("L2", backend.requestsTo("listLevelResourceWithSubType").last().args["levelCode"].asString)
    }

    @Test
    fun theLiveCardsLessonEntersTheRoomWithASignedEntry() {
        openCard("Live: Letters")
        assertTrue(runner.current is LiveLessonListActivity)
        scrollTo(app.getString(R.string.label_live_lesson_enter))
        runner.click(app.getString(R.string.label_live_lesson_enter))
        runner.run(1000)
        // The last room entry made through LiveSDKWithUI; the !! fails if there was none.
        val entry = LiveSDKWithUI.lastEnteredRoom!!
        assertEquals(7001L, entry.roomId)
        assertEquals("10001", entry.userNumber)
        // Rebuilds the signed text from the entry: the key=value pairs in alphabetical key order,
        // with partner_key last.
        val signed = "room_id=7001&user_avatar=${entry.userAvatar}&user_name=Reader One&user_number=10001&user_role=0&partner_key=pk-demo-9001"
        // The expected sign is the MD5 of that text, each byte written as two lowercase hex
        // digits, 32 characters in all.
        assertEquals(MessageDigest.getInstance("MD5").digest(signed.toByteArray()).joinToString("") { "%02x".format(it) }, entry.sign)
        // single() proves the entry was reported exactly once.
        val report = backend.requestsTo("/dataTag/enterLiveRoom").single().args
        assertEquals("7001", report["roomId"].asString)
        assertEquals("10001", report["userId"].asString)
    }

    @Test
    fun anEndedLiveLessonOpensItsPlayback() {
        openCard("Live: Letters")
        scrollTo("Live: Sounds")
        // Opens the second live lesson, whose row offers replay instead of enter.
        runner.click("Live: Sounds")
        scrollTo(app.getString(R.string.label_live_lesson_replay))
        runner.click(app.getString(R.string.label_live_lesson_replay))
        runner.run(1000)
        // The playback room goes to PBRoomUI, and its entry is reported with the same room id.
        assertEquals("7002", PBRoomUI.lastRoomId)
        assertEquals("7002", backend.requestsTo("/speech/enterPlaybackRoom").single().args["roomId"].asString)
    }

    @Test
    fun anAppLinkToALiveRoomChecksTheBenefitThenEnters() {
        signIn()
        // Passes an app link straight to SchemaController with the current activity; roomId,
        // semesterId and opsId are in its query.
        SchemaController.jumpToAction(runner.current, "qimiaoxike://mainapp/to_live_room?roomId=7001&semesterId=9001&opsId=55")
        runner.run(2000)
        // The benefit check for room 7001 is made first; the room is entered only after it, and
        // opsId 55 is reported.
        assertEquals("7001", backend.requestsTo("/live/queryBenefit").single().args["roomId"].asString)
        assertEquals(7001L, LiveSDKWithUI.lastEnteredRoom?.roomId)
        assertEquals("55", backend.requestsTo("/live/reservedOrEnterLiveReport").single().args["opsId"].asString)
    }
}
