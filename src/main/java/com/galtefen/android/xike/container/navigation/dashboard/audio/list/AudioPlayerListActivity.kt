/*
 * Hosts the audio playlist screen for one album. start puts the album id into the intent. onCreate
 * then sets the layout, adds the list fragment, obtains the activity-scoped view model and passes
 * it the id read back from the intent.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

import app.util2.StatusBarUtil

class AudioPlayerListActivity : BaseActivity() {

    companion object {

        /**
         * 开始音频播放列表Activity界面
         *
         * @param context Context
         * @param albumId 专辑ID
         */
        fun start(context: Context?, albumId: Long?) {
            if (context == null) return
            val intent = Intent(context, AudioPlayerListActivity::class.java)
            // albumId is nullable, and a null id reads back as the 0L default in
            // loadAlbumFromIntent.
            intent.putExtra("extra_album_id", albumId)
            context.startActivity(intent)
        }
    }

    /**
     * AudioPlayerListViewModel
     */
    private var viewModel: AudioPlayerListViewModel? = null

    /**
     * 显示音频播放列表界面
     */
    fun showPlayerListFragment() {
        val fragmentManager = supportFragmentManager
        // Reuses a fragment already registered under this tag, for example after recreation, and
        // creates one only if none is found.
        var fragment = fragmentManager.findFragmentByTag(AudioPlayerListFragment::class.java.simpleName)
        fragment = fragment as AudioPlayerListFragment? ?: AudioPlayerListFragment.create()
        UtilActivity.addFragment(fragmentManager, fragment, R.id.fl_audio_list_container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player_list)
        StatusBarUtil.setEdgeToEdge(window)
        showPlayerListFragment()
        // This must run before loadAlbumFromIntent, which does nothing while viewModel is still
        // null.
        viewModel = ViewModelProvider(this).get(AudioPlayerListViewModel::class.java)
        loadAlbumFromIntent()
    }

    fun loadAlbumFromIntent() {
        // A missing extra gives 0L.
        val albumId = intent.getLongExtra("extra_album_id", 0L)
        viewModel?.setAlbumId(albumId)
    }
}
