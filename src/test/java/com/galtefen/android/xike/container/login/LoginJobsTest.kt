/*
 * Robolectric tests that drive the login flow from a fresh install through AppRunner. Most steps
 * are a click followed by runner.run with a millisecond figure, then a check of runner.current and
 * of the shared backend. openLogin agrees to the privacy terms and fills the phone field.
 * loginWithCode adds the SMS step on top of it, and chooseAccount adds the two-account screen on
 * top of that. The tests cover code login, bad codes and phones, the unticked agreement, new
 * users, third-party login and the one-tap debug path.
 */
package com.galtefen.android.xike.container.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.lihang.ShadowLayout
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountActivity
import com.galtefen.android.xike.container.login.setup.SetupUserActivity
import com.galtefen.android.xike.container.login.verification.VerificationCodeActivity
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.talreto.common.android.lib.widget.CommonDialog
import com.talreto.common.android.lib.widget.CustomInputView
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

/** Login jobs through the program's start: privacy agree, then the login page. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    /**
     * The backend is shared through AppRunner, so tests read the SMS codes, requests, users and
     * sessions it recorded.
     */
    private val backend = AppRunner.backend

    @Before
    fun freshInstall() {
        // Each test starts from a fresh install so that login state and backend records don't
        // carry over.
        runner.freshInstall()
    }

    private fun openLogin(phone: String, tick: Boolean = true) {
        runner.agreeToLogin()
        val a = runner.current
        a.findViewById<EditText>(R.id.phoneNumET).setText(phone)
        // tick=false leaves the agreement box unchecked, which the bubble tests rely on.
        if (tick) a.findViewById<View>(R.id.loginCheckboxRel).performClick()
        runner.run(600)
    }

    private fun loginWithCode(phone: String, code: String? = null) {
        openLogin(phone)
        runner.current.findViewById<View>(R.id.btnGetIdentifying).performClick()
        runner.run(2000)
        assertTrue(runner.current.javaClass.name, runner.current is VerificationCodeActivity)
        // A null code types whatever the backend last sent by SMS. Passing a value such as
        // "000000" forces a wrong code.
        codeInput().text = code ?: backend.lastSmsCode
        runner.run(4000)
    }

    /**
     * This returns the first CustomInputView found, cast to TextView. The paste check later casts
     * the same view to EditText.
     */
    private fun codeInput() = runner.findView { it is CustomInputView } as TextView


    /** Whether the last popup (the agreement bubble) holds the text [res]. */
    private fun bubbleShows(res: Int) =
        runner.findView(shadowOf(app).latestPopupWindow!!.contentView) { it is TextView && it.text == app.getString(res) } != null

    private fun clickRow(text: String) {
        // rowOf finds the row by its visible text, so callers pass display strings, not IDs.
        runner.rowOf(text).performClick()
        runner.run(300)
    }

    @Test
    fun knownUserLogsInByCodeAndLandsOnTabs() {
        // On the backend, 13800000001 is an existing user with account ID 10001.
        loginWithCode("13800000001")
        assertTrue(runner.current.javaClass.name, runner.current is NavigationActivity)
        assertTrue(AccountManager.isLoggedIn())
        assertEquals(10001L, AccountManager.currentAccountId)
    }

    @Test
    fun wrongCodeStaysOnCodeScreenWithError() {
        loginWithCode("13800000001", "000000")
        assertTrue(runner.current is VerificationCodeActivity)
        assertTrue(runner.visibleTexts().contains("toast: Wrong verification code"))
        // After a rejected code the input is empty, so the next try starts clean.
        assertEquals("", codeInput().text.toString())
        assertFalse(AccountManager.isLoggedIn())

        // A paste longer than the boxes left is refused whole.
        codeInput().text = "12345"
        (codeInput() as EditText).text.append("678")
        // Five characters are set, then three more are appended. The three are more than the boxes
        // can still hold, so all three are dropped and the text stays "12345".
        assertEquals("12345", codeInput().text.toString())
    }

    @Test
    fun untickedAgreementShowsBubbleAndSendsNoCode() {
        openLogin("13800000001", tick = false)
        runner.current.findViewById<View>(R.id.btnGetIdentifying).performClick()
        runner.run(1000)
        assertTrue(runner.current is LoginActivity)
        // No request path containing "/mobile/sms/" proves that no code was sent.
        assertTrue(backend.requestsTo("/mobile/sms/").isEmpty())
        assertTrue(bubbleShows(R.string.tips_please_check_agreement))
    }

    @Test
    fun malformedPhoneKeepsCodeButtonOffAndSendsNoCode() {
        // The spaces make the number malformed, so the button stays disabled.
        openLogin("138 0000 000")
        val button = runner.current.findViewById<View>(R.id.btnGetIdentifying)
        assertFalse(button.isEnabled)
        // The button is clicked anyway to show that a disabled button sends nothing.
        button.performClick()
        runner.run(1000)
        assertTrue(runner.current is LoginActivity)
        assertTrue(backend.requestsTo("/mobile/sms/").isEmpty())
    }

    @Test
    fun newNumberGoesThroughStageSetupBeforeTabs() {
        loginWithCode("13900000009")
        assertTrue(runner.current.javaClass.name, runner.current is SetupUserActivity)
        clickRow("Engineer")
        runner.current.findViewById<View>(R.id.tvNextButton).performClick()
        runner.run(2000)
        assertTrue(runner.current.javaClass.name, runner.current is NavigationActivity)
        // The "Engineer" row is stored on the backend user as professionCode "P3". The user is
        // looked up by mobile number because this number had no ID before login.
        assertEquals("P3", backend.getUser(backend.findUidByMobile("13900000009")).get("professionCode").asString)
    }

    @Test
    fun wechatWithoutWechatInstalledShowsToast() {
        // An empty phone is enough here because the WeiXin button needs no number.
        openLogin("")
        runner.current.findViewById<View>(R.id.loginWeiXin).performClick()
        runner.run(1500)
        assertTrue(runner.visibleTexts().contains("toast: 请安装微信"))
        // The proxy activity opens and then finishes itself once it finds no app to hand off to,
        // and no "thirdparty" request is made.
        assertTrue(runner.current is WeiXinLoginProxyActivity && runner.current.isFinishing)
        assertTrue(backend.requestsTo("thirdparty").isEmpty())
    }

    private fun chooseAccount(rowText: String) {
        // On the backend, 13800000003 has two accounts, so code login leads to the account
        // chooser.
        loginWithCode("13800000003")
        assertTrue(runner.current.javaClass.name, runner.current is DoubleAccountActivity)
        clickRow(rowText)
        runner.current.findViewById<View>(R.id.action_button).performClick()
        runner.run(2000)
    }

    @Test
    fun doubleAccountChoiceOfCurrentAccountLandsOnTabs() {
        chooseAccount(app.getString(R.string.home_double_current_loggin_account))
        assertTrue(runner.current.javaClass.name, runner.current is NavigationActivity)
        // Choosing the currently logged-in account keeps account 10003.
        assertEquals(10003L, AccountManager.currentAccountId)
    }

    @Test
    fun doubleAccountChoiceOfWeChatAccountAsksToConfirmWithWeChat() {
        chooseAccount("Reader WeChat")
        // Only the tapped account's card carries the chosen colour.
        val cards = runner.current.findViewById<RecyclerView>(R.id.recycler_view).let { list ->
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ShadowLayout>(R.id.sl_item) }
        }
        // Exactly two cards are expected. The first has stroke colour 0 and only the tapped second
        // card carries the chosen colour.
        assertEquals(listOf(0, app.getColor(R.color.color6C18FF)), cards.map { it.strokeColor })
        assertTrue(runner.current is DoubleAccountActivity)
        // Choosing the WeiXin-bound account doesn't log in. It shows a tip with that account's
        // name and stays on the chooser.
        assertTrue(runner.visibleTexts().contains(app.getString(R.string.wx_account_login_tips, "Reader WeChat")))
    }

    @Test
    fun oneTapLoginInDebugModeNeedsTheTickThenLandsOnTabs() {
        // Debug mode is on only while the start flow runs, and the finally block turns it off
        // again even if that flow throws.
        MainApplication.debugMode = true
        try {
            runner.agreeToLogin()
        } finally {
            MainApplication.debugMode = false
        }
        val screen = runner.current
        // The one-tap screen shows the masked number.
        assertTrue(runner.visibleTexts().contains("138****0000"))
        // The first tap happens with the agreement unticked, so the test expects a bubble and no
        // login.
        screen.findViewById<View>(R.id.quickLoginBtn).performClick()
        runner.run(1000)
        assertTrue(runner.current is LoginActivity)
        assertFalse(AccountManager.isLoggedIn())
        assertTrue(bubbleShows(R.string.agreed_bubble_text))
        screen.findViewById<View>(R.id.loginCheckboxArea).performClick()
        runner.run(1000)
        Thread.sleep(400) // one-tap takes a second tap only 400 ms (wall clock) after the first
        screen.findViewById<View>(R.id.quickLoginBtn).performClick()
        // idle runs the tasks already queued, without the extra time of run, so the loading dialog
        // is caught while it is still showing.
        runner.idle()
        val loading = (screen as FragmentActivity).supportFragmentManager.findFragmentByTag("CommonDialog")
        assertTrue(loading is CommonDialog) // shown while the carrier verifies
        runner.run(4000)
        assertTrue(runner.current.javaClass.name, runner.current is NavigationActivity)
        assertEquals(10001L, AccountManager.currentAccountId)
        // The backend holds a session for account 10001, so the one-tap login reached the server.
        assertTrue(backend.sessions.containsValue(10001L))
    }
}
