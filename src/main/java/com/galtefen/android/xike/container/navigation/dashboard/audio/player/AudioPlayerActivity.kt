/*
 * Opens the audio player screen, hosts the player fragment and passes the launch extras to
 * AudioPlayerViewModel. start() sends the user to login instead of opening the screen when no
 * account is logged in. onCreate adds the fragment first, passing it only the album id and album.
 * It then hands the album id, album and track id to the view model.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import app.account.AccountManager
import app.util2.LoginUtil
import app.util2.StatusBarUtil

import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.model.Album

class AudioPlayerActivity : BaseActivity() {

    private var viewModel: AudioPlayerViewModel? = null

    companion object {

        /**
         * 启动播放页面
         * @param context Context
         * @param albumId Long 专辑id
         */
        fun start(context: Context?, albumId: Long, album: Album? = null, trackId: Long? = null) {
            // The context is cast to an Activity, so a non-Activity context passes null to login.
            if (AccountManager.isLoggedIn().not()) {
                LoginUtil.login(context as? Activity)
                return
            }
            Intent(context, AudioPlayerActivity::class.java).apply {
                putExtra("extra_album_id", albumId)
                putExtra("extra_album", album)
                // A null trackId is stored as a null extra, and getLongExtra later reads it as the
                // default -1.
                putExtra("extra_track_id", trackId)
            }.also { intent ->
                context?.startActivity(intent)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player)
        StatusBarUtil.setEdgeToEdge(window)
        addPlayerFragment()
        viewModel = ViewModelProvider(this)[AudioPlayerViewModel::class.java]
        initFromIntent()
    }

    private fun addPlayerFragment() {
        val fragment = supportFragmentManager
            .findFragmentByTag(AudioPlayerFragment::class.java.simpleName) as AudioPlayerFragment?
            ?: intent.run {
                // -1 stands for a missing album id, the same default used in initFromIntent.
                val albumId = getLongExtra("extra_album_id", -1)
                val album = getParcelableExtra<Album>("extra_album")
                AudioPlayerFragment.newInstance(albumId, album)
            }
        UtilActivity.addFragment(supportFragmentManager, fragment, R.id.fragment_container, false)
    }

    private fun initFromIntent() {
        val albumId = intent.getLongExtra("extra_album_id", -1)
        val trackId = intent.getLongExtra("extra_track_id", -1)
        val album = intent.getParcelableExtra<Album>("extra_album")
        // The safe call does nothing if the view model has not been assigned.
        viewModel?.setPlaybackContext(albumId, album, trackId)
    }
}
