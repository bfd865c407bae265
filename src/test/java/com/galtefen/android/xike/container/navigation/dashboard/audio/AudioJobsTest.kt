package com.galtefen.android.xike.container.navigation.dashboard.audio

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.container.navigation.dashboard.audio.player.AudioPlayerActivity
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.widget.MiniPlayerView
import com.talreto.common.android.lib.widget.CustomInputView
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
        backend.reset()
        Store.Login.setAgreePolicy(false)
        Store.Login.setClickSkip(false)
        AccountManager.logout()
        // Robolectric's MediaPlayer decodes nothing: it gets the length of the stand-in's WAV.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(((URL(player.curPlayUrl).readBytes().size - 44) / 8), 0)
        }
    }

    @After
    fun stopPlayer() = XmPlayerManager.release()

    private fun open(album: String, track: String) {
        runner.launch()
        runner.run(3600)
        runner.click(app.getString(R.string.privacy_dialog_confirm))
        runner.run(3500)
        runner.current.findViewById<EditText>(R.id.phoneNumET).setText("13800000001")
        runner.current.findViewById<View>(R.id.loginCheckboxRel).performClick()
        runner.run(600)
        runner.current.findViewById<View>(R.id.btnGetIdentifying).performClick()
        runner.run(2000)
        (find(runner.current.window.decorView) { it is CustomInputView } as TextView).text = backend.lastSmsCode
        runner.run(4000)
        runner.click(app.getString(R.string.next_time))
        runner.click(album)
        runner.run(3000)
        var row = find(runner.current.window.decorView) { it is TextView && it.text == track }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        runner.run(3000)
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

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
        assertTrue(player.playCurrPositon >= 40000)
        assertTrue(runner.visibleTexts().contains("0:40"))
    }

    @Test
    fun theNextButtonPlaysTheNextTrack() {
        open("Morning Stories", "Morning Stories 1")
        runner.current.findViewById<View>(R.id.next).performClick()
        runner.run(3000)
        assertEquals(100102L, player.currSound.dataId)
        assertTrue(player.isPlaying)
        assertTrue(runner.visibleTexts().contains("Morning Stories 2"))
    }

    @Test
    fun theSleepTimerStopsPlaybackAtTheEndOfTheTrack() {
        open("Morning Stories", "Morning Stories 1")
        runner.current.findViewById<View>(R.id.btnTimer).performClick()
        runner.run(500)
        runner.click(app.getString(R.string.str_after_one_audio))
        seek(59000)
        runner.run(4000)
        assertFalse(player.isPlaying)
        assertEquals(100101L, player.currSound.dataId)
    }

    @Test
    fun backHomeTheMineTabShowsTheMiniPlayer() {
        open("Morning Stories", "Morning Stories 1")
        while (runner.current !is NavigationActivity) runner.controllers.removeAt(runner.controllers.size - 1).pause().stop().destroy()
        runner.controllers.last().pause().resume()
        runner.click(app.getString(R.string.xk_exp_main_bottom_my))
        runner.run(1000)
        val mini = find(runner.current.window.decorView) { it is MiniPlayerView }!!
        assertTrue(mini.isShown)
    }

    @Test
    fun aPaidTrackShowsTheUnauthorisedMessage() {
        open("Grammar Camp", "Grammar Camp 3")
        assertFalse(runner.current is AudioPlayerActivity)
        assertEquals("Buy this album to listen to this track", ShadowToast.getTextOfLatestToast())
    }
}
