/*
 * Robolectric tests that start the app from a fresh install against the test backend and check
 * that the start-up services did their work. They cover five effects: a config value synced from
 * the backend hides a home view, and an A/B value synced at start can be read from a debug panel.
 * They also check that the next start puts an HTTP-DNS resolver on the HTTP client, that a tracked
 * click reaches event upload and that log files reach the collector. AppRunner advances the app's
 * clock, and waitFor also lets real time pass for work on real threads.
 */
package app

import android.view.View
import android.widget.EditText
import app.config3.AppConfig
import app.dns.volcano.VolcanoDnsResolver
import app.util2.GlobalMMKVHolder
import com.talreto.common.android.lib.network.QHttpClient
import java.net.URI
import androidx.recyclerview.widget.RecyclerView
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.home.HomePageListAdapter
import com.galtefen.android.xike.container.navigation.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppRunner

/** The services the start-up tasks bring up after the privacy agreement: config centre, trace events, log upload. */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend

    @Before
    fun freshInstall() {
        runner.freshInstall()
    }

    /** Agree, then skip the login (a tracked click) to the logged-out home tab. */
    private fun openHome() {
        runner.agreeAndSignIn(null)
        assertTrue(runner.current.javaClass.name, runner.current is NavigationActivity)
    }

    /** Lets the clock run (and real time pass for the app's threads) until [done] or about [ms]. */
    private fun waitFor(ms: Long, done: () -> Boolean) {
        // Each round advances the runner by 1000 ms and also sleeps 200 ms of real time, because
        // executor threads such as the trace batch timer run on the wall clock; with ms = 8000
        // there are at most eight rounds.
        var left = ms
        while (!done() && left > 0) {
            runner.run(1000)
            Thread.sleep(200)
            left -= 1000
        }
    }


    @Test
    fun syncedConfigHidesTheLicenceLineOnHome() {
        // The value is set before openHome, so the sync that runs at start already returns it.
        backend.setConfig("AppVersion", "XIKEAppLisence", "false")
        openHome()
        assertTrue(backend.requestsTo("/football-portal/diff3/batch").isNotEmpty())
        val list = runner.findView { it is RecyclerView && it.adapter is HomePageListAdapter } as RecyclerView
        // The checked view is at the end of the list, so the list is scrolled to its last item and
        // given 500 ms before the lookup.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        runner.run(500)
        val kindly = runner.current.findViewById<View>(R.id.kindly)
        assertEquals(View.GONE, kindly.visibility)
    }

    @Test
    fun theAbTestValueSyncedAtStartIsRead() {
        runner.agreeToLogin()
        // Up to five rounds, ending as soon as the synced config text is no longer empty.
        waitFor(5000) { AppConfig.configString.isNotEmpty() }
        assertTrue(backend.requestsTo("/xabtest-portal/client/sync/").isNotEmpty())
        // The login page's debug panel (a number holding 888888, a long press on the tip line) toasts the value.
        runner.current.findViewById<EditText>(R.id.phoneNumET).setText("13888888800")
        runner.current.findViewById<View>(R.id.tvLoginTipLabel).performLongClick()
        runner.run(500)
        runner.dialogs().last().findViewById<View>(R.id.second_button).performClick()
        runner.run(300)
        assertEquals("toast: abTest: listen_plan_b", runner.visibleTexts().last())
    }

    @Test
    fun theNextStartResolvesTheAppsHostsThroughHttpDns() {
        openHome()
        // The splash kept the config centre's HTTP-DNS items for the next start.
        assertEquals("2.8.2", GlobalMMKVHolder.getMmkv()?.getString("EnableHttpDnsVersion", ""))
        runner.restart()
        // Four seconds of app time give the restarted app time to put its resolver on the shared
        // client before it is read.
        runner.run(4000)
        val dns = QHttpClient.getHttpClient().dns
        assertTrue(dns.javaClass.name, dns is VolcanoDnsResolver)
        val ips = dns.lookup("mobile.exampleapp.com").map { it.hostAddress }
        // The resolver is expected to answer with the backend's host as the only address.
        assertEquals(listOf(URI(backend.baseUrl).host), ips)
    }

    @Test
    fun skipClickReachesTheEventUpload() {
        openHome()
        // The login page's skip button is tracked as click 57431; the trace batch leaves after its delay.
        val sent = { backend.getEvents().any { it.path.startsWith("/xrc/") && it.bodyText().contains("57431") } }
        // 8000 ms leaves several times the batching delay for the event to reach the backend.
        waitFor(8000, sent)
        assertTrue(backend.getEvents().map { it.path }.toString(), sent())
    }

    @Test
    fun logFilesReachTheLogCollector() {
        openHome()
        // The log uploader's timer sends the written log files 25 s after it starts.
        val sent = { backend.getLogs().any { it.path.startsWith("/collector/xl/") } }
        // 40 rounds reach well past the 25 s timer, and each round also sleeps real time for the
        // uploader's thread.
        waitFor(40000, sent)
        assertTrue(backend.getLogs().map { it.path }.toString(), sent())
    }
}
