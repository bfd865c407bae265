/*
 * Checks mine-tab and settings work that changes account data: the nickname editor, the cache
 * clear, the update check and logout. openMine signs in and opens 我的; openSettings and
 * openNicknameEditor build on it, and tap waits past the fast-click window before each click.
 * Results come from the backend's stored user, request log, failure settings and session list.
 * They also come from the navigation screen's nickname view, which stays in the controller list
 * under the screens opened over it. Toasts show up in visibleTexts with a "toast: " prefix.
 */
package com.galtefen.android.xike.container.settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.AccountManager
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.login.LoginActivity
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.container.navigation.mine.UserInfoActivity
import com.galtefen.android.xike.container.navigation.mine.UserInfoEditNicknameActivity
import com.galtefen.android.xike.container.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppRunner
import java.io.File

/** Mine-tab and settings jobs through the program's start: privacy agree, code login, tabs, 我的. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend

    @Before
    fun freshInstall() {
        runner.freshInstall()
    }

    private fun openMine() {
        runner.agreeAndSignIn("13800000001")
        assertTrue(runner.current.javaClass.name, runner.current is NavigationActivity)
        runner.click("我的")
        runner.run(1500)
    }

    /** Taps like a person: more than the app's 400 ms fast-click window (real clock) after the last tap. */
    private fun tap(id: Int, ms: Long = 1000) {
        Thread.sleep(450)
        runner.current.findViewById<View>(id).performClick()
        runner.run(ms)
    }

    private fun openSettings() {
        openMine()
        tap(R.id.settingsIv)
        assertTrue(runner.current.javaClass.name, runner.current is SettingsMainActivity)
    }

    private fun openNicknameEditor(): EditText {
        openMine()
        tap(R.id.userInfoLayout, 1500)
        assertTrue(runner.current.javaClass.name, runner.current is UserInfoActivity)
        tap(R.id.clNick)
        assertTrue(runner.current.javaClass.name, runner.current is UserInfoEditNicknameActivity)
        // Returns the editor's input so each test types its own nickname.
        return runner.current.findViewById(R.id.input_edit)
    }

    private fun mineNickname() =
        runner.controllers.first { it.get() is NavigationActivity }.get().findViewById<TextView>(R.id.nickNameTv).text.toString()

    @Test
    fun nicknameEditSavesOnStandInAndShowsOnMineTab() {
        val input = openNicknameEditor()
        // Blank input (two spaces) is refused before any request: tapping the title sends no
        // updateUserInfo.
        input.setText("  ")
        tap(R.id.title)
        assertTrue(backend.requestsTo("updateUserInfo").isEmpty())

        input.setText("Reader Renamed")
        // 2000 ms lets the update reach the backend and the editor finish.
        tap(R.id.title, 2000)
        assertEquals("Reader Renamed", backend.getUser(10001).get("nickname").asString)
        assertTrue(runner.current.isFinishing)
        // The mine tab below already shows the new name, with no reload by the test.
        assertEquals("Reader Renamed", mineNickname())
    }

    @Test
    fun refusedNicknameUpdateShowsServerMessageAndKeepsOldName() {
        // Set before sign-in: updateUserInfo answers with status 500.
        backend.failPath("updateUserInfo", 500)
        openNicknameEditor().setText("Reader Renamed")
        tap(R.id.title, 2000)
        assertFalse(runner.current.isFinishing)
        // On failure the editor stays open and shows the failure as a toast.
        assertTrue(runner.visibleTexts().toString(), runner.visibleTexts().contains("toast: failed on request"))
        // The mine tab keeps the old name "Reader One".
        assertEquals("Reader One", mineNickname())
    }

    @Test
    fun settingsClearsCacheAndCheckUpdateSaysLatest() {
        // The latest version set here matches the version the about screen shows, so the update
        // check finds nothing newer.
        backend.setConfig("AppVersion", "AppVersionAndroid", """{"latestVersion":"2.8.2"}""")
        openSettings()
        // A file in the cache dir that the clear must remove.
        val junk = File(app.cacheDir, "junk.txt").apply { writeText("x") }
        tap(R.id.clearCacheItem, 500)
        runner.click(app.getString(R.string.common_commit))
        runner.run(1000)
        assertTrue(runner.visibleTexts().contains("toast: " + app.getString(R.string.settings_cache_tip)))
        assertFalse(junk.exists())

        tap(R.id.checkUpdateItem, 500)
        assertTrue(runner.visibleTexts().contains("toast: 已是最新版本"))
    }

    @Test
    fun logoutFromSettingsReturnsToSplash() {
        openSettings()
        tap(R.id.switchAccountItem, 500)
        runner.click(app.getString(R.string.common_commit))
        runner.run(1500)
        // Logout clears the local account, calls /mobile/logout and leaves the backend with no
        // sessions.
        assertFalse(AccountManager.isLoggedIn())
        assertTrue(backend.requestsTo("/mobile/logout").isNotEmpty())
        // The logout ended the session at the server: its token is refused from now on.
        assertTrue(backend.sessions.toString(), backend.sessions.isEmpty())
        // The settings screen is finishing, and the app is back at the splash or login page.
        assertTrue(runner.controllers.any { it.get() is SettingsMainActivity && it.get().isFinishing })
        assertTrue(runner.current.javaClass.name, runner.current is SplashActivity || runner.current is LoginActivity)
    }
}
