package com.galtefen.android.xike.container.splash

import android.content.Context
import android.net.ConnectivityManager
import android.text.Spanned
import android.widget.TextView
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
        assertEquals(4, content.getSpans(0, content.length, ClickableLinkSpan::class.java).size)
        assertFalse(Store.Login.getAgreePolicy() ?: false)
    }

    @Test
    fun agreeRunsStartupTasksAndLeavesSplashForLogin() {
        openPolicyDialog()
        runner.click(app.getString(R.string.privacy_dialog_confirm))
        assertTrue(Store.Login.getAgreePolicy() == true)
        runner.run(3500)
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
        assertFalse(Store.Login.getAgreePolicy() ?: false)
    }

    @Test
    fun agreeWhileOfflineOpensNoNetworkScreen() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        openPolicyDialog()
        runner.click(app.getString(R.string.privacy_dialog_confirm))
        runner.run(500)
        assertTrue(runner.current.javaClass.name, runner.current is NoNetworkActivity)
    }
}
