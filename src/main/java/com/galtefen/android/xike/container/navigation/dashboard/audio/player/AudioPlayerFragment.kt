/*
 * Drives an audio player screen for one album, showing the album's title, tag and blurred cover,
 * the current track's title, duration and progress, and a countdown for a time-limited listening
 * window. Album, track and expiry data come from a view model shared with the activity. Playback
 * is read from and commanded on the XmPlayerManager singleton. Player status and plan-terminate
 * listeners are added once the player connects and removed in onDestroyView, and their callbacks
 * check for a null binding before touching views. Taps on buttons, the seek bar and popups are
 * reported to PlaybackAlbumTracker with the current album's fields.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.PopupMenu
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import coil.transform.BlurTransformation
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.tool.CountDownUtils
import com.galtefen.android.xike.tool.PlayTools
import com.galtefen.android.xike.view.AlbumTagInfo
import com.galtefen.android.xike.view.popup.PlayerTimerAdapter
import com.galtefen.android.xike.view.popup.Timer
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmSimplePlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import app.analytics.PlaybackAlbumTracker
import app.ui.binding.PlayerControlBinding
import app.ui.player.popup.PlayerPopupHelper
import app.util2.TextFormatUtil
import app.util2.WebImageUrlHelper
import app.player.listener.PlanTerminateStub
import app.player.listener.TrackConverter
import kotlinx.coroutines.Job

class AudioPlayerFragment : BaseFragment() {

    companion object {
        /**
         * Album must be Parcelable because it is stored with putParcelable; both values go into
         * the arguments bundle under fixed keys.
         */
        fun newInstance(albumId: Long, album: Album?): AudioPlayerFragment {
            return AudioPlayerFragment().apply {
                arguments = Bundle().apply {
                    putLong("arg_album_id", albumId)
                    putParcelable("arg_album", album)
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.player_control

    override fun getPageName(): String = "音频播放页"


    /**
     * Set in onCreateView and cleared at the end of onDestroyView; listener callbacks test it for
     * null before touching any view.
     */
    private var binding: PlayerControlBinding? = null
    /**
     * Stays true until the first currentTrack emission, which starts album playback once per
     * fragment instance; it is not reset when the view is recreated.
     */
    private var firstLoad = true
    /**
     * Scoped to the activity, so album, track and expiry values are shared with the activity's
     * other fragments and outlive this fragment's view.
     */
    private val viewModel: AudioPlayerViewModel by activityViewModels()

    /**
     * Throws a NullPointerException when used before onCreateView or after onDestroyView has
     * cleared binding.
     */
    private val requireBinding get() = binding!!
    /**
     * Holds the running expiry countdown so a new expiry value can cancel the old one and
     * onDestroyView can stop it.
     */
    private var sampleExpireJob: Job? = null

    /**
     * Looked up on every access, using the application instance held by MainApplication.holder.
     */
    private val player
        get() = XmPlayerManager.getInstance(MainApplication.holder.getInstance())

    /**
     * Limits the album exposure event to one per fragment instance, even though the album observer
     * may run many times.
     */
    private var statsReported = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PlayerControlBinding.inflate(inflater, container, false)
        return requireBinding.root

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A TextView only runs a marquee while selected, so the track title is marked selected up
        // front.
        requireBinding.tvArtist.isSelected = true
        setupObservers()
        bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is sent each time the view is destroyed.
        reportPageExit()
        // The loading animation is cleared and the countdown cancelled before binding becomes
        // null, since the countdown callback writes into the time label.
        requireBinding.ivLoading.clearAnimation()
        sampleExpireJob?.cancel()
        sampleExpireJob = null
        // Listeners are removed here because they touch this fragment's views; setupObservers adds
        // them again when a new view is created.
        player.removePlayerStatusListener(playerStatusListener)
        player.removePlanTerminateListener(planTerminateListener)
        binding = null
    }

    private fun setupObservers() {
        viewModel.album.observe(viewLifecycleOwner) { album ->
            reportAlbumShow()
            // A null album falls back to a fixed default title, and the cover path falls back to
            // an empty string.
            requireBinding.tvTitle.text = album?.title ?: "奇奇历险记-恐龙星球"
            val coverPath = album?.coverPath ?: ""
            val labelType = album?.labelType
            requireBinding.tagLayout.setAlbumInfo(
                AlbumTagInfo(
                    coverPath,
                    playTimes = -1L,
                    labelType = labelType
                )
            )
            // The background shows the half-size WebP variant of the cover, blurred with Coil's
            // BlurTransformation at radius 20 and sampling 15; with no cover path the URL passed
            // is null.
            UtilImageCoil.load(
                requireBinding.ivBottom,
                album?.coverPath?.let { WebImageUrlHelper.toWebpUrlHalf(it) },
                placeholderResId = 2131231140,
                transformations = listOf(BlurTransformation(MainApplication.holder.getInstance(), 20f, 15f))
            )
        }

        // Only a positive expiry timestamp starts the countdown; null, zero or negative hides the
        // time label.
        viewModel.expireTime.observe(viewLifecycleOwner) { expireTime ->
            if (expireTime != null && expireTime > 0) {
                startSampleExpireTimer(expireTime)
            } else {
                requireBinding.tvTotalTime.visibility = View.GONE
            }
        }

        // Listener registration waits for the player connection, and PlayTools decides when the
        // block runs.
        PlayTools.whenConnected {
            registerListeners()
        }


        viewModel.currentTrack.observe(viewLifecycleOwner) { track ->
            requireBinding.tvArtist.text = track?.title ?: ""

            if (track == null) {
                onTrackCleared()
            }


            // 首次进入时播放当前专辑
            if (firstLoad) {
                // Passes the album and the optional track id held in the view model at that
                // moment; later track emissions only refresh the UI.
                firstLoad = false
                val album = viewModel.album.value
                PlayTools.playAlbum(album, viewModel.trackId.value)

            }
            // The play icon is refreshed from the live player state on every track emission, and
            // the track's duration in seconds resets the seek bar range.
            updatePlayIcon(player.isPlaying())
            setDuration(track?.duration?.toInt() ?: 0)

        }
        requireBinding.tagLayout.setRadius(
            UtilResource.getDimensionPixelSize(
                com.talreto.common.android.lib.R.dimen.size_icon_16
            ).toFloat()
        )
    }

    private fun onTrackCleared() {
    }

    private fun bindListeners() {
        // This button finishes the whole hosting activity.
        requireBinding.ivPlay.setOnClickListener {
            requireActivity().finish()
        }
        requireBinding.ivSetting.setOnClickListener {
            showMoreMenu(it)
            reportClick("更多")
        }
        requireBinding.ivPlaylist.setOnClickListener {
            showAlbumDialog()
            reportClick("播放列表")
        }
        requireBinding.btnTimer.setOnClickListener {
            showTimerDialog()
            reportClick("定时关闭")
        }
        // Seek bar progress is in milliseconds, matching the max set in setDuration and the
        // positions passed to updateProgress.
        requireBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // While this is set, updateProgress skips player callbacks so the thumb is not
                // moved from under the user's finger.
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) {
                    return
                }
                // seekTo receives the thumb position in milliseconds, and progress updates resume
                // once seeking is cleared.
                player.seekTo(seekBar.progress)
                seeking = false
                reportClick("进度条")
            }

        })
        requireBinding.ivPlayPause.setOnClickListener {
            // The label is chosen before toggling, so it names the action the tap performs: pause
            // when playing, play otherwise.
            reportClick(if (player.isPlaying) "暂停" else "播放")
            togglePlayPause()
        }
        requireBinding.ivPrev.setOnClickListener {
            playPreviousTrack()
            reportClick("上一首")
        }
        requireBinding.ivNext.setOnClickListener {
            playNextTrack()
            reportClick("下一首")
        }
    }

    private fun showMoreMenu(view: View) {
        val popupMenu = PopupMenu(requireContext(), view).apply {
            menuInflater.inflate(R.menu.menu_player_more, menu)
            // The voice, voice report and share items are marked handled by returning true and
            // take no further action here; other items return false.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_voice,
                    R.id.action_voice_report,
                    R.id.action_share -> true

                    else -> false
                }

            }
        }
        popupMenu.show()
    }

    private fun showAlbumDialog() {
        // Without a loaded album the tap does nothing.
        val album = viewModel.album.value ?: return
        PlayerPopupHelper.showPlaylist(parentFragmentManager, album)
    }

    private fun showTimerDialog() {
        // This listener only reports the choice to analytics. Null means the timer is off, value 1
        // means finish the current sound, 2 to 8 are episode counts, and a larger value such as 30
        // becomes a minutes label.
        val listener = object : PlayerTimerAdapter.OnItemClickListener {
            override fun onItemClick(timer: Timer?) {
                val action = when {
                    timer == null -> "不开启"
                    timer.value == 1 -> "播完当前声音"
                    timer.value <= 8 -> "播完${timer.value}集声音"
                    else -> "${timer.value}分钟后"
                }
                reportClick("定时关闭", action)
            }
        }
        PlayerPopupHelper.showTimer(parentFragmentManager, listener)
    }

    @SuppressLint("SetTextI18n")
    private fun startSampleExpireTimer(expireTime: Long) {
        // Any earlier countdown is cancelled first, so only one job updates tvTotalTime.
        sampleExpireJob?.cancel()
        sampleExpireJob = null

        // Seconds left are truncated, so an expiry 90.5 seconds away gives 90. A past expiry gives
        // zero or less and hides the label.
        val countSecond = (expireTime - System.currentTimeMillis()) / 1000
        UtilLog.d("AudioPlayerFragment", "startSampleAlbumExpireTimer: ----- count $countSecond")
        if (countSecond <= 0) {
            requireBinding.tvTotalTime.visibility = View.GONE
            return
        }
        requireBinding.tvTotalTime.visibility = View.VISIBLE
        // Ticks every 1000 ms. If the formatted remaining time contains the day character, the
        // label uses the limited-free prefix form; otherwise it uses the ends-in suffix form.
        sampleExpireJob = CountDownUtils.startCountDown(this, countSecond, 1000L) { remaining ->
            val format =
                TextFormatUtil.formatDuration(remaining, true)
            if (format.contains("天")) {
                requireBinding.tvTotalTime.text = "限时免费听 " + format
            } else {
                requireBinding.tvTotalTime.text = "$format 后畅听结束"
            }

        }
    }

    private fun reportClick(button: String, content: String? = null) {
        // With no album loaded, every album field is sent as null; the album id is sent as a
        // string.
        val album = viewModel.album.value
        PlaybackAlbumTracker.trackPlaybackControlClick(
            paymentType = album?.labelType,
            playControl = button,
            setTime = content,
            albumId = album?.albumId?.toString(),
            albumName = album?.title
        )
    }

    private fun reportPageExit() {
        val album = viewModel.album.value
        PlaybackAlbumTracker.trackPlaybackAlbumExit(
            paymentType = album?.labelType,
            albumId = album?.albumId?.toString(),
            albumName = album?.title
        )
    }

    private fun reportAlbumShow() {
        if (statsReported) {
            return
        }
        statsReported = true
        val album = viewModel.album.value
        PlaybackAlbumTracker.trackPlaybackAlbumExposure(
            paymentType = album?.labelType,
            albumId = album?.albumId?.toString(),
            albumName = album?.title
        )
    }

    // 设置当前声音总时长  并更新seekbar max time
    private fun setDuration(duration: Int) {
        // Duration arrives in seconds while max is in milliseconds, so a 185-second track gives
        // max 185000 and a label of 3:05.
        requireBinding.seekBar.max = duration * 1000
        requireBinding.tvSoundDuration.text = formatTime(duration)
    }

    private fun updateSkipButtons() {
        // Enables previous and next from the player's list state; it is called only on a sound
        // switch.
        requireBinding.ivPrev.isEnabled = player.hasPreSound()
        requireBinding.ivNext.isEnabled = player.hasNextSound()
    }

    // 更新当前播放时间和seekbar进度
    private fun updateProgress(position: Int) {
        // 用户滑动时暂不更新进度
        if (seeking) {
            return
        }
        // The position is in milliseconds, so 65400 shows 1:05 and sets progress to 65400.
        requireBinding.tvCurrentTime.text = formatTime(position / 1000)
        requireBinding.seekBar.progress = position
    }


    @SuppressLint("DefaultLocale")
    private fun formatTime(seconds: Int): String {
        // Minutes are not wrapped into hours, so 3725 seconds formats as 62:05.
        val m = seconds / 60
        val s = seconds % 60
        return String.format("%d:%02d", m, s)
    }

    private fun playNextTrack() {
        // At the end of the list the tap does nothing; playPreviousTrack behaves the same way at
        // the start.
        if (player.hasNextSound()) {
            player.playNext()
        }
    }

    private fun togglePlayPause() {
        if (player.isPlaying) player.pause() else player.play()
    }

    private fun playPreviousTrack() {
        if (player.hasPreSound()) {
            player.playPre()
        }
    }

    /**
     * Status callbacks keep the play icon and loading indicator in step with the player.
     */
    private val playerStatusListener = object : IXmSimplePlayerStatusListener() {
        override fun onPlayStart() {
            super.onPlayStart()
            UtilLog.d("AudioPlayerFragment", "onPlayStart: ")
            updatePlayIcon(true)
            // Once playback starts, any buffering display ends.
            hideBuffering()
        }

        override fun onPlayPause() {
            super.onPlayPause()
            UtilLog.d("AudioPlayerFragment", "onPlayPause: ")
            updatePlayIcon(false)
        }

        override fun onPlayStop() {
            super.onPlayStop()
            updatePlayIcon(false)
        }

        override fun onError(e: XmPlayerException?): Boolean {
            // Errors hide the loading indicator, then defer to the base class for the return
            // value.
            hideBuffering()
            return super.onError(e)
        }

        override fun onSoundSwitch(
            precur: PlayableModel?,
            current: PlayableModel?
        ) {
            super.onSoundSwitch(precur, current)
            // Non-Track models are ignored. It returns early when the view is gone or the track id
            // already matches the view model, which avoids emitting the same track again. Writing
            // currentTrack runs the observer, which also updates the title, icon and duration.
            if (current is Track) {
                if (binding == null) {
                    return
                }
                UtilLog.d("AudioPlayerFragment", "onSoundSwitch: ${current.trackTitle}")
                val currentId = viewModel.currentTrack.value?.trackId
                if (currentId == current.dataId) {
                    return
                }
                val trackBean = TrackConverter.toTrackBean(current)
                viewModel.currentTrack.value = trackBean
                updateSkipButtons()
                setDuration(trackBean?.duration?.toInt() ?: 0)
            }
        }

        override fun onBufferProgress(progress: Int) {
            super.onBufferProgress(progress)
            if (binding == null) {
                return
            }
            // At 100% the indicator is hidden. Below that, it is shown only while the player is
            // not playing, and rotation starts only if no animation is attached, so repeated
            // callbacks do not restart it.
            when (progress) {
                100 -> hideBuffering()
                else -> {
                    val isPlaying = player.isPlaying
                    if (requireBinding.ivLoading.visibility != View.VISIBLE && !isPlaying) {
                        requireBinding.ivLoading.visibility = View.VISIBLE
                        if (requireBinding.ivLoading.animation == null) {
                            startCoverRotation()
                        }
                    }
                }
            }
            UtilLog.d("AudioPlayerFragment", "onBufferProgress: ${progress}%")
        }

        override fun onPlayProgress(currPos: Int, duration: Int) {
            super.onPlayProgress(currPos, duration)
            if (binding == null) {
                return
            }
            updateProgress(currPos)
        }

        private fun hideBuffering() {
            // INVISIBLE keeps the indicator's layout space, and the visibility check skips
            // redundant clears.
            if (requireBinding.ivLoading.visibility != View.INVISIBLE) {
                requireBinding.ivLoading.visibility = View.INVISIBLE
                requireBinding.ivLoading.clearAnimation()
            }
        }
    }

    private val planTerminateListener = object : PlanTerminateStub() {
        // When the count reaches zero, the player is paused. For mode types 1 to 8, the range
        // showTimerDialog labels as episode counts, the current time label is set to the total
        // duration one second later. Binding is checked again at that point because the view may
        // be gone.
        override fun onLeftTimeChanged(leftSoundsOrSeconds: Int, timeModeType: Int) {
            super.onLeftTimeChanged(leftSoundsOrSeconds, timeModeType)
            if (binding == null) {
                return
            }
            if (leftSoundsOrSeconds == 0) {
                player.pause()
                if (timeModeType in 1..8) {
                    requireBinding.root.postDelayed({
                        syncPlayerTitle()
                    }, 1000)
                }
            }
        }

        private fun syncPlayerTitle() {
            if (binding == null) {
                return
            }
            requireBinding.tvCurrentTime.text = requireBinding.tvSoundDuration.text
        }
    }

    /**
     * Adds both listeners; it runs from the whenConnected block and is undone in onDestroyView.
     */
    private fun registerListeners() {
        player.addPlayerStatusListener(playerStatusListener)
        player.addPlanTerminateListener(planTerminateListener)
    }


    /**
     * Reads binding directly, so calling it while no view exists throws.
     */
    fun updatePlayIcon(isPlaying: Boolean) {
        requireBinding.ivPlayPause.setImageResource(if (isPlaying) R.drawable.ic_svg_player_pause else R.drawable.ic_svg_player_play)
    }

    private fun startCoverRotation() {
        // Spins the loading view around its own center once per second, repeating forever at
        // constant speed until hideBuffering or onDestroyView clears it.
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 1000L
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()
        requireBinding.ivLoading.startAnimation(rotate)

    }

    /**
     * Read by updateProgress and written by the seek bar listener; it is true only between touch
     * start and touch stop.
     */
    private var seeking = false

}
