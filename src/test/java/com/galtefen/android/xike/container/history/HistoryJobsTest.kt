/*
 * Robolectric tests of the play history screen. Each test installs fresh, signs in a known number
 * and opens HistoryActivity directly. Plays go through the real player manager, with a media
 * player shadow whose duration comes from the fetched audio. One test plays an album a day in the
 * past and another one now, then checks the grouping, progress text, covers and the tap through to
 * a web page. The other test checks the empty view and that the history endpoint is still called.
 */
package com.galtefen.android.xike.container.history

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.container.web.WebActivity
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import start.AppRunner
import java.net.URL

/** The play history, started by intent (nothing in the program opens it), over what the user played. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend
    private val player get() = XmPlayerManager.getInstance(app)
    private val day = 24L * 3600 * 1000

    @Before
    fun freshInstall() {
        runner.freshInstall()
        ShadowMediaPlayer.setMediaInfoProvider {
            // The duration is the byte size of the audio at the current play URL minus 44, divided
            // by 8: 8044 bytes give a 1000 ms duration with no preparation delay.
            ShadowMediaPlayer.MediaInfo(((URL(player.curPlayUrl).readBytes().size - 44) / 8), 0)
        }
        runner.agreeAndSignIn("13800000001")
        runner.click(app.getString(R.string.next_time))
    }

    @After
    fun stopPlayer() = XmPlayerManager.release()

    /** From the home tab: the album, then its track. */
    private fun play(album: String, track: String) {
        // Finishes every activity above the tabs, newest first, then pauses and resumes the tabs
        // so the album is clicked from a resumed screen.
        while (runner.current !is NavigationActivity) runner.controllers.removeAt(runner.controllers.size - 1).pause().stop().destroy()
        runner.controllers.last().pause().resume()
        runner.click(album)
        runner.run(3000)
        runner.rowOf(track).performClick()
        runner.run(3000)
    }

    private fun openHistory() {
        runner.start(Intent(app, HistoryActivity::class.java))
        runner.run(2000)
    }

    @Test
    fun playedAlbumsAreListedUnderTodayAndEarlier() {
        // The backend clock is moved back a day for the first play and forward again afterwards,
        // so that play is stamped yesterday and is expected under 更早.
        backend.shiftClock(-day)
        play("Morning Stories", "Morning Stories 1")
        backend.shiftClock(day)
        play("Classic Poems", "Classic Poems 1")
        // Thirty more seconds pass before the list opens, so the second play is slightly in the
        // past but still today.
        backend.shiftClock(30_000)
        openHistory()

        val texts = runner.visibleTexts()
        val today = texts.indexOf("今天")
        val earlier = texts.indexOf("更早")
        assertTrue(texts.toString(), today >= 0 && earlier > today)
        // Each group lists the album title, the track title, a time line and a progress line in
        // that order, so the assertions read fixed offsets after each heading.
        assertEquals(listOf("Classic Poems", "Classic Poems 1"), texts.subList(today + 1, today + 3))
        assertTrue(texts[today + 3], texts[today + 3].startsWith("今天 "))
        // The second track was left playing, so its progress must read 已听N% with N from 49 to 70;
        // the older play is expected to show the finished text.
        val heard = Regex("已听(\\d+)%").matchEntire(texts[today + 4])!!.groupValues[1].toInt()
        assertTrue("$heard", heard in 49..70)
        assertEquals(listOf("Morning Stories", "Morning Stories 1"), texts.subList(earlier + 1, earlier + 3))
        assertTrue(texts[earlier + 3], texts[earlier + 3].startsWith("昨天 "))
        assertEquals(app.getString(R.string.finished), texts[earlier + 4])
        // The covers are the stand-in's images, not the placeholder shape.
        for (row in listOf("Classic Poems 1", "Morning Stories 1")) {
            assertTrue(row, runner.rowOf(row).findViewById<ImageView>(R.id.image).drawable is BitmapDrawable)
        }

        runner.rowOf("Classic Poems 1").performClick()
        runner.run(1000)
        assertTrue(runner.current is WebActivity)
        // Tapping a row opens the track's page in WebActivity, and its URI carries the track path
        // followed by a query.
        assertTrue(runner.current.intent.getStringExtra("arg.uri")!!.contains("/track/100301?"))
    }

    @Test
    fun anEmptyHistoryShowsTheEmptyView() {
        openHistory()
        assertEquals(View.VISIBLE, runner.current.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(0, runner.current.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The history is still requested from the backend even when nothing was played.
        assertTrue(backend.requestsTo("/xkListen/bookHistory").isNotEmpty())
    }
}
