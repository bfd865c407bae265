/*
 * Checks that screens load their data from AppRunner.backend through the app's network layer and
 * react to its answers. The cases are a logged-out home and album list, a 500 reply and its retry,
 * a value saved during setup and read back, and a 401 that ends the session. Each test starts from
 * a fresh install and goes through start().
 */
package com.galtefen.android.xike.network

import android.view.View
import app.account.AccountManager
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.container.navigation.dashboard.audio.list.AudioPlayerListActivity
import com.galtefen.android.xike.container.splash.SplashActivity
import com.galtefen.android.xike.container.login.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppRunner

/** The screens' data over FlowApi from the backend stand-in: a read, its error path, a write read back, the 401 logout. */
@RunWith(RobolectricTestRunner::class)
class FlowApiJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend

    @Before
    fun freshInstall() {
        runner.freshInstall()
    }

    /**
     * A null phone leaves the user logged out; otherwise agreeAndSignIn signs in with that number.
     */
    private fun start(phone: String?) {
        runner.agreeAndSignIn(phone)
    }


    @Test
    fun loggedOutHomeLoadsItsRowsFromTheStandIn() {
        start(null)
        assertTrue(runner.current is NavigationActivity)
        assertTrue(runner.visibleTexts().containsAll(listOf("Stories", "Morning Stories")))
        assertTrue(backend.requestsTo("/album/home/loadPageContent").isNotEmpty())
        // An album row opens the album's track list, also read from the stand-in.
        runner.click("Morning Stories")
        runner.run(3000)
        assertTrue(runner.current is AudioPlayerListActivity)
        assertTrue(runner.visibleTexts().containsAll(listOf("Morning Stories 1", "Morning Stories 2")))
    }

    @Test
    fun anErrorReplyShowsTheHomeRetryAndRetryLoadsTheRows() {
        // Every request to the home content answers 500 until reset() below.
        backend.failPath("/album/home/loadPageContent", 500)
        start(null)
        assertFalse(runner.visibleTexts().contains("Morning Stories"))
        val retry = runner.current.findViewById<View>(R.id.retryButton)
        assertTrue(retry.isShown)
        // Clears the failure before the retry, so the retry's request is answered normally.
        backend.reset()
        retry.performClick()
        runner.run(3000)
        assertTrue(runner.visibleTexts().contains("Morning Stories"))
    }

    @Test
    fun theStageSavedAtSetupIsReadBackOnTheMineTab() {
        start("13900000009")
        // After this sign-in a setup screen asks for a stage; Engineer is picked and saved with
        // the next button.
        runner.rowOf("Engineer").performClick()
        runner.current.findViewById<View>(R.id.tvNextButton).performClick()
        runner.run(3000)
        runner.click(app.getString(R.string.next_time))
        runner.click(app.getString(R.string.xk_exp_main_bottom_my))
        runner.run(2000)
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().contains("Engineer"))
    }

    @Test
    fun anExpiredSessionAnswering401LogsOutAndRestartsAtTheSplash() {
        start("13800000001")
        assertTrue(AccountManager.isLoggedIn())
        // The backend ends its sessions while the app still holds one; the dashboard's next
        // request is answered 401.
        backend.expireAllSessions()
        runner.click(app.getString(R.string.next_time))
        runner.click(app.getString(R.string.xk_exp_main_bottom_dashboard))
        runner.run(3000)
        assertFalse(AccountManager.isLoggedIn())
        assertTrue(backend.requestsTo("/mobile/logout").isNotEmpty())
        // Either screen is accepted, depending on how far the restart has got within the run.
        assertTrue(runner.current.javaClass.name, runner.current is SplashActivity || runner.current is LoginActivity)
    }
}
