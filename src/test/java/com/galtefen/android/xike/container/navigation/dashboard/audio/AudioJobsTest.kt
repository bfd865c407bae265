/*
 * Checks the album player from sign-in onward against XmPlayerManager's live state. It opens an
 * album from the home screen and taps a track, then covers play, pause, seek, next, the sleep
 * timer, the mini player and a paid track. Playback runs on Robolectric's ShadowMediaPlayer, whose
 * media info provider is set in @Before so each track gets a duration from the file the player
 * points at. The player is a process-wide singleton, so @After releases it and one test's track
 * can't carry into the next.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio

import android.view.View
import android.widget.SeekBar
import app.util2.TextFormatUtil
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.container.navigation.dashboard.audio.player.AudioPlayerActivity
import com.galtefen.android.xike.widget.MiniPlayerView
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import start.AppRunner
import java.net.URL

/** The album player's jobs from the start. */
@RunWith(RobolectricTestRunner::class)
class AudioJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val runner = AppRunner()
    private val backend = AppRunner.backend
    private val player get() = XmPlayerManager.getInstance(app)

    @Before
    fun freshInstall() {
        runner.freshInstall()
        // Robolectric's MediaPlayer decodes nothing: it gets the length of the stand-in's WAV.
        ShadowMediaPlayer.setMediaInfoProvider {
            // Duration in ms is the file's byte count less 44, divided by 8 with integer division:
            // a 480044-byte file gives 60000 ms. curPlayUrl is read each time media is prepared,
            // so each track gets its own length.
            ShadowMediaPlayer.MediaInfo(((URL(player.curPlayUrl).readBytes().size - 44) / 8), 0)
        }
    }

    @After
    fun stopPlayer() = XmPlayerManager.release()

    private fun open(album: String, track: String) {
        runner.agreeAndSignIn("13800000001")
        // Closes the update dialog so the album title can be tapped.
        runner.click(app.getString(R.string.next_time))
        runner.click(album)
        runner.run(3000)
        runner.rowOf(track).performClick()
        runner.run(3000)
    }


    /**
     * Calls the listener the activity set on the bar in the order a drag produces: start tracking,
     * a progress change, then stop. The progress is in ms, as the 40000 and 59000 calls show, and
     * 600 ms lets the player get there.
     */
    private fun seek(ms: Int) {
        val bar = runner.current.findViewById<SeekBar>(R.id.seek)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = ms
        listener.onStopTrackingTouch(bar)
        runner.run(600)
    }

    @Test
    fun aFreeTrackPlaysFromTheStandInsUrl() {
        open("Morning Stories", "Morning Stories 1")
        assertTrue(runner.current is AudioPlayerActivity)
        assertTrue(player.isPlaying)
        assertTrue(player.curPlayUrl.startsWith(backend.baseUrl + "media/track/100101"))
        assertTrue(runner.visibleTexts().contains("Morning Stories 1"))
    }

    @Test
    fun thePlayButtonPauses() {
        open("Morning Stories", "Morning Stories 1")
        runner.current.findViewById<View>(R.id.play).performClick()
        runner.run(500)
        assertFalse(player.isPlaying)
    }

    @Test
    fun theSeekBarSeeks() {
        open("Morning Stories", "Morning Stories 1")
        seek(40000)
        // >= because playback keeps moving after the seek; the time label then reads 0:40.
        assertTrue(player.playCurrPositon >= 40000)
        assertTrue(runner.visibleTexts().contains("0:40"))
    }

    @Test
    fun theNextButtonPlaysTheNextTrack() {
        open("Morning Stories", "Morning Stories 1")
        runner.current.findViewById<View>(R.id.next).performClick()
        runner.run(3000)
        // dataId names the loaded track; 100102 is the one after 100101 in this album.
        assertEquals(100102L, player.currSound.dataId)
        assertTrue(player.isPlaying)
        assertTrue(runner.visibleTexts().contains("Morning Stories 2"))
    }

    @Test
    fun theSleepTimerStopsPlaybackAtTheEndOfTheTrack() {
        open("Morning Stories", "Morning Stories 1")
        runner.current.findViewById<View>(R.id.btnTimer).performClick()
        runner.run(500)
        // Picks the timer's stop-after-this-track option.
        runner.click(app.getString(R.string.str_after_one_audio))
        // Seeking to 59000 and then letting 4000 ms pass runs the track out. Playback stops and
        // the current track is still 100101, so no next track was started.
        seek(59000)
        runner.run(4000)
        assertFalse(player.isPlaying)
        assertEquals(100101L, player.currSound.dataId)
    }

    @Test
    fun backHomeTheMineTabShowsTheMiniPlayer() {
        open("Morning Stories", "Morning Stories 1")
        // Pops activities off the top, pausing, stopping and destroying each controller, until the
        // navigation screen is current. It then pauses and resumes that screen so it refreshes as
        // it would on return.
        while (runner.current !is NavigationActivity) runner.controllers.removeAt(runner.controllers.size - 1).pause().stop().destroy()
        runner.controllers.last().pause().resume()
        runner.click(app.getString(R.string.xk_exp_main_bottom_my))
        runner.run(1000)
        val mini = runner.findView { it is MiniPlayerView }!!
        assertTrue(mini.isShown)
    }

    @Test
    fun aPlayCountInTenThousandsShowsItsFirstDecimal() {
        // Counts of ten thousand or more are shown in 万 with one decimal: 17000 / 10000 = 1.7.
        assertEquals("1.7万", TextFormatUtil.formatCount(17000))
    }

    @Test
    fun aPaidTrackShowsTheUnauthorisedMessage() {
        open("Grammar Camp", "Grammar Camp 3")
        // A paid track leaves the player unopened and only the toast is shown.
        assertFalse(runner.current is AudioPlayerActivity)
        assertEquals("Buy this album to listen to this track", ShadowToast.getTextOfLatestToast())
    }
}
