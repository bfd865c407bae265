/*
 * Drives the app's start through AppRunner from a fresh install, which the @Before resets before
 * every test, so each test begins at the privacy dialog with no stored consent. openPolicyDialog
 * is the shared first step: it launches, advances the runner and checks that the splash holds one
 * dialog. The tests then choose agree, base mode or no connection, and assert where the app ends,
 * what Store.Login holds and which requests reached AppRunner.backend. One test signs in first,
 * expires the backend's sessions and launches again to see the stored session ended.
 */
package com.galtefen.android.xike.container.splash

import android.content.Context
import android.net.ConnectivityManager
import android.text.Spanned
import android.widget.TextView
import app.account.AccountManager
import app.util2.ClickableLinkSpan
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.basemode.BaseModeActivity
import com.galtefen.android.xike.container.common.NoNetworkActivity
import com.galtefen.android.xike.container.login.LoginActivity
import com.galtefen.android.xike.model.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner

/** The start of the program: privacy dialog on a fresh install, agree, base mode, offline. */
@RunWith(RobolectricTestRunner::class)
class SplashJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()

    @Before
    fun freshInstall() {
        runner.freshInstall()
    }

    /**
     * Every test but the stale-session one begins here; the size check fails if any second dialog
     * is open over the splash, so all four would fail together.
     */
    private fun openPolicyDialog() {
        runner.launch()
        runner.run(3600)
        assertTrue(runner.current is SplashActivity)
        assertEquals(1, runner.dialogs().size)
    }

    @Test
    fun freshInstallShowsPrivacyDialogWithFourLinks() {
        openPolicyDialog()
        val texts = runner.visibleTexts()
        assertTrue(texts.contains(app.getString(R.string.privacy_dialog_confirm)))
        assertTrue(texts.contains(app.getString(R.string.base_mode)))
        assertTrue(texts.contains(app.getString(R.string.privacy_dialog_notice)))
        val content = runner.dialogs()[0].findViewById<TextView>(R.id.tvContent).text as Spanned
        // Counts only ClickableLinkSpan spans over the whole text, 0 to its length; other span
        // types in the notice are not counted.
        assertEquals(4, content.getSpans(0, content.length, ClickableLinkSpan::class.java).size)
        // The window wraps the dialog, which still has a phone dialog's width (not its widest button's).
        assertTrue(runner.dialogs()[0].window!!.decorView.width >= 280 * app.resources.displayMetrics.density)
        // Showing the dialog stores no consent; a null from getAgreePolicy counts as false.
        assertFalse(Store.Login.getAgreePolicy() ?: false)
    }

    @Test
    fun agreeRunsStartupTasksAndLeavesSplashForLogin() {
        openPolicyDialog()
        runner.click(app.getString(R.string.privacy_dialog_confirm))
        // Consent is already stored on the click itself, before the runner advances.
        assertTrue(Store.Login.getAgreePolicy() == true)
        runner.run(3500)
        // The policy version is checked only after the run, once the start-up tasks have had their
        // time.
        assertEquals("v9_2024_01_19", Store.Login.getAppPolicyVersion())
        // The start-up tasks fetched the config centre and checked for an update at the backend stand-in.
        assertTrue(AppRunner.backend.requests.isNotEmpty())
        assertTrue(runner.current.javaClass.name, runner.current is LoginActivity)
    }

    @Test
    fun baseModeOpensTheListeningCatalogue() {
        openPolicyDialog()
        runner.click(app.getString(R.string.base_mode))
        runner.run(1000)
        assertTrue(runner.current is BaseModeActivity)
        // The stand-in's catalogue: each category's title row and its albums.
        var left = 40
        // Polls at most 40 rounds, because left-- > 0 stops once left reaches 0. Each round
        // advances the runner by 100 and sleeps 50 ms, so the catalogue gets about 2 s of real
        // waiting before the assertion below prints the texts it saw.
        while (!runner.visibleTexts().contains("Morning Stories") && left-- > 0) { runner.run(100); Thread.sleep(50) }
        assertTrue(runner.visibleTexts().toString(),
            runner.visibleTexts().containsAll(listOf("Stories", "Morning Stories", "Classic Poems", "Courses")))
        // In base mode an album opens nothing: the tap asks to switch to the full mode.
        runner.click("Morning Stories")
        runner.run(300)
        assertTrue(runner.visibleTexts().contains(app.getString(R.string.dialog_tips_confirm)))
        // Base mode, and the tip that the album tap leads to, store no consent.
        assertFalse(Store.Login.getAgreePolicy() ?: false)
    }

    @Test
    fun aStaleSessionIsEndedAtTheNextStart() {
        runner.agreeAndSignIn("13800000001")
        // Dismisses the dialog shown after sign-in, so the session is in place before the backend
        // expires it.
        runner.click(app.getString(R.string.next_time))
        assertTrue(AccountManager.isLoggedIn())
        AppRunner.backend.expireAllSessions()
        // Opened again: the splash checks the stored session before it moves on (the clock stops once the check is out).
        runner.launch()
        var left = 60
        // First waits, up to 60 runs of 100, until the login check has reached the backend. Only
        // then does the next loop wait for its result.
        while (AppRunner.backend.requestsTo("/mobile/login/check").isEmpty() && left-- > 0) runner.run(100)
        left = 100
        // The check's answer arrives off the runner's clock, so this loop idles the main looper
        // and sleeps 30 ms, up to 100 times (about 3 s), until the session is gone.
        while (AccountManager.isLoggedIn() && left-- > 0) { runner.idle(); Thread.sleep(30) }
        assertFalse(AccountManager.isLoggedIn())
        assertTrue(AppRunner.backend.requestsTo("/mobile/logout").isNotEmpty())
        runner.run(4000)
        assertTrue(runner.current.javaClass.name, runner.current is LoginActivity)
    }

    @Test
    fun agreeWhileOfflineOpensNoNetworkScreen() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see no connection; it is set before launch, so the
        // splash sees it from the start.
        shadowOf(cm).setActiveNetworkInfo(null)
        openPolicyDialog()
        runner.click(app.getString(R.string.privacy_dialog_confirm))
        runner.run(500)
        assertTrue(runner.current.javaClass.name, runner.current is NoNetworkActivity)
    }
}
