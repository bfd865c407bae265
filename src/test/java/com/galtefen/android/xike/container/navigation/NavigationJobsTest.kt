/*
 * Drives the app with AppRunner from a fresh install to the navigation screen, then checks what
 * each bottom tab and each start-up dialog shows. AppRunner.backend is used both ways: grantCamp
 * seeds data before sign-in, and requestsTo reads back the reports the app sent. Each test signs
 * in through agreeAndSignIn and taps by label or view id. It then advances app time with run(ms)
 * so queued loads and dialogs settle before it asserts. Dialogs are found by a known view id
 * inside runner.dialogs(), not by their class.
 */
package com.galtefen.android.xike.container.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.login.LoginActivity
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import com.google.gson.JsonObject
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner

/**
 * The main tabs after the start: a logged-in user's three tabs and the update dialog, then the add-teacher and
 * operation dialogs in turn; a new user's study tab without and with a camp; a logged-out tap on mine.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    /**
     * backend belongs to AppRunner itself, not to this runner, so every test class reaches the
     * same object; anything granted before start is what the first load sees.
     */
    private val backend = AppRunner.backend

    @Before
    fun freshInstall() {
        // Runs before every test, so each one begins at the launcher with the privacy dialog and
        // the login page again.
        runner.freshInstall()
    }

    /** From the launcher through the privacy dialog to the login page, then in by phone and code, or skipped. */
    private fun start(phone: String?) {
        runner.agreeAndSignIn(phone)
        // The activity's class name is the failure message, so a sign-in that stalls on another
        // screen names that screen.
        assertTrue(runner.current.javaClass.name, runner.current is NavigationActivity)
    }


    /**
     * Taps a bottom tab by its label and gives the tab 3000 ms of app time to load. It then
     * asserts that shows is among the visible texts; on failure the message lists everything
     * visible.
     */
    private fun tab(title: String, shows: String) {
        runner.click(title)
        runner.run(3000)
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().contains(shows))
    }

    /** The view [id] of a dialog shown over the top activity, or null. */
    private fun dialogView(id: Int): View? = runner.dialogs().firstNotNullOfOrNull { it.findViewById<View>(id) }

    @Test
    fun loggedInUserSeesEachTabFromTheStandInAndTheUpdateDialog() {
        // User 10001 is the account phone 13800000001 signs in as. Two camps are granted before
        // sign-in so the dashboard's first load already has both.
        backend.grantCamp(10001, "2001")
        backend.grantCamp(10001, "2002")
        start("13800000001")
        // The stand-in offers 2.9.0 in the in-app scene; the dialog shows its description.
        assertTrue(runner.visibleTexts().containsAll(listOf("Faster lists and fixes.", app.getString(R.string.update_download_now))))
        // Closes the update dialog so the tab taps that follow reach the navigation screen.
        runner.click(app.getString(R.string.next_time))
        tab(app.getString(R.string.xk_exp_main_bottom_dashboard), "Book A")
        // The dashboard must show these texts as well as "Book A", all at the same time.
        assertTrue(runner.visibleTexts().containsAll(listOf("新概念", "书虫")))
        tab(app.getString(R.string.xk_exp_main_bottom_my), "Reader One")
        tab(app.getString(R.string.xk_exp_main_bottom_extend), "Morning Stories")
    }

    @Test
    fun theAddTeacherAndOperationDialogsComeAfterTheUpdateDialogInTurn() {
        backend.grantCamp(10001, "2001")
        start("13800000001")
        assertTrue(runner.visibleTexts().contains(app.getString(R.string.update_download_now)))
        // While the update dialog is up, the add-teacher dialog is not shown yet: the dialogs come
        // one after another.
        assertNull(dialogView(R.id.dialog_add_teacher_iv_teacher))
        runner.click(app.getString(R.string.next_time))
        // 1000 ms lets the next queued dialog appear once the update dialog is gone.
        runner.run(1000)
        // The camp's add-teacher dialog, reported as shown; the operation dialog waits behind it.
        assertNotNull(dialogView(R.id.dialog_add_teacher_iv_teacher))
        assertNull(dialogView(R.id.operational_image))
        // single() also proves the show was reported exactly once, for the one camp granted above.
        assertEquals("2001", backend.requestsTo("/addTeacher/popWindow/report").single().args["campId"].asString)
        dialogView(R.id.dialog_button_close)!!.performClick()
        runner.run(1000)
        assertNull(dialogView(R.id.dialog_add_teacher_iv_teacher))
        // Then the operation dialog, reported as shown (type 1) with its strategy.
        assertNotNull(dialogView(R.id.operational_image))
        // Each report becomes "id:type". One operation dialog for resource 801, reported once as
        // type 1, gives exactly ["801:1"]; a second report or another id changes the list.
        assertEquals(listOf("801:1"),
            backend.requestsTo("/home/userResourceReport").map { "${it.args["id"].asLong}:${it.args["type"].asString}" })
        dialogView(R.id.operational_close)!!.performClick()
        runner.run(1000)
        // Once both dialogs are closed, none is left over the navigation screen.
        assertTrue(runner.dialogs().isEmpty())
    }

    @Test
    fun aNewUserHasNoCampUntilOneIsGranted() {
        // A phone with no seeded user; the backend gives it a uid, which findUidByMobile looks up
        // further down.
        runner.agreeAndSignIn("13712345678")
        // The stage setup of a new user, then the study tab: no camp.
        runner.rowOf("Student").performClick()
        runner.current.findViewById<View>(R.id.tvNextButton).performClick()
        runner.run(3000)
        runner.click(app.getString(R.string.next_time))
        tab(app.getString(R.string.xk_exp_main_bottom_dashboard), app.getString(R.string.empty_message))
        assertFalse(runner.visibleTexts().contains("Book A"))
        // The camp is granted while the app runs. Switching to the mine tab and back makes the
        // dashboard load again and show it.
        backend.grantCamp(backend.findUidByMobile("13712345678")!!, "2001")
        // With no nickname set, the mine tab shows "User " followed by the uid.
        tab(app.getString(R.string.xk_exp_main_bottom_my), "User " + backend.findUidByMobile("13712345678"))
        tab(app.getString(R.string.xk_exp_main_bottom_dashboard), "Book A")
    }

    @Test
    fun loggedOutTapOnTheMineHeaderOpensLogin() {
        // null skips login, so the app runs with no account, and then no update dialog appears.
        start(null)
        assertFalse(runner.visibleTexts().contains(app.getString(R.string.update_download_now)))
        runner.click(app.getString(R.string.xk_exp_main_bottom_my))
        // Without an account, tapping the mine tab's header leads to the login page.
        runner.current.findViewById<View>(R.id.userInfoLayout).performClick()
        runner.run(1000)
        assertTrue(runner.current.javaClass.name, runner.current is LoginActivity)
    }

    @Test
    fun aPushClickOpensItsLessonPage() {
        start("13800000001")
        runner.click(app.getString(R.string.next_time))
        // As the push SDK does: the app's MiPush receiver from the manifest gets the clicked message.
        val page = AppRunner.backend.baseUrl + "xmkp-fe-service/xike/lesson?chapterId=4002&campId=2001"
        val content = JsonObject().apply { addProperty("msgId", "m1"); addProperty("url", "qimiaoxike://mainapp/lessonStep?url=" + Uri.encode(page)) }
        // Finds the receiver the manifest registers for the MiPush receive action in this package,
        // so the test always uses the app's own class; single() fails if there are none or
        // several.
        val receiver = app.packageManager.queryBroadcastReceivers(Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.packageName), 0).single()
        val message = MiPushMessage().apply { title = "Lesson 2"; setContent(content.toString()) }
        (Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance() as PushMessageReceiver).onNotificationMessageClicked(app, message)
        runner.run(5000)
        assertTrue(runner.current.javaClass.name, runner.current is XiKeWebActivity)
        // The web view must have loaded the decoded page, exactly as built above.
        assertEquals(page, shadowOf(runner.webView()).lastLoadedUrl)
    }
}
