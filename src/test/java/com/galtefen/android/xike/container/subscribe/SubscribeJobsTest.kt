/*
 * Checks the subscription screen for a signed-in user: after the fresh-install reset, the test
 * signs in, starts SubscribeActivity directly by intent and reads the visible texts once the
 * runner has run.
 */
package com.galtefen.android.xike.container.subscribe

import android.content.Intent
import com.galtefen.android.xike.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppRunner

/** The subscription list: nothing in the program starts it, so an intent opens it, as Android would. */
@RunWith(RobolectricTestRunner::class)
class SubscribeJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()

    @Before
    fun freshInstall() = runner.freshInstall()

    @Test
    fun aSignedInUsersSubscriptionsShowWithTheirLastUpdate() {
        runner.agreeAndSignIn("13800000001")
        runner.start(Intent(app, SubscribeActivity::class.java))
        runner.run(2000)
        val texts = runner.visibleTexts()
        // The user's subscriptions in the stand-in's data; a finished album says so, the other its last track's date.
        assertTrue(texts.toString(), texts.containsAll(listOf("Morning Stories", "Classic Poems", app.getString(R.string.subscribe_updated_finished))))
        // None of the user's albums in this data is labelled as updating now, so that label must
        // not appear.
        assertFalse(texts.contains(app.getString(R.string.subscribe_update_now)))
    }
}
