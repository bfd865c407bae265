/*
 * Shows one album's track list and drives it from an activity-scoped AudioPlayerListViewModel,
 * whose album, tracks and expireTime LiveData feed the header, the paged list and a countdown
 * label. onViewCreated builds the adapter first, because the observers and the player listener
 * both call into it, then binds clicks and registers with XmPlayerManager once PlayTools reports a
 * connection. Paging runs from the adapter's load-more callback through requestTracks into
 * viewModel.loadMore, and pages come back through the tracks observer, which replaces or appends
 * according to viewModel.pageNo. Play order is kept in Store.Player, and changing it reloads the
 * album through setAlbumId. onDestroyView unregisters the listener, stops the countdown and drops
 * the binding.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import coil.transform.BlurTransformation
import coil.transform.Transformation
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.tool.CountDownUtils
import com.galtefen.android.xike.tool.PlayTools
import com.galtefen.android.xike.view.AlbumTagInfo
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmSimplePlayerStatusListener
import app.account.AccountManager
import app.analytics.AlbumDetailTracker
import app.ui.binding.AlbumListBinding
import app.util2.LoginUtil
import app.util2.TextFormatUtil
import app.util2.WebImageUrlHelper
import kotlinx.coroutines.Job

class AudioPlayerListFragment : BaseFragment() {

    companion object {
        private const val TAG = "AudioPlayerListFragment"

        fun create(): AudioPlayerListFragment {
            return AudioPlayerListFragment()
        }
    }

    override fun getPageName(): String = "音频列表页"

    override fun getLayoutResId() = R.layout.album_list

    /**
     * Non-null only between onCreateView and onDestroyView, and requireBinding throws outside that
     * window.
     */
    private var binding: AlbumListBinding? = null
    /**
     * Assigned in setupRecyclerView, which onViewCreated runs before the observers and the player
     * listener that use it are set up.
     */
    private lateinit var adapter: AudioPlayerListAdapter

    /**
     * Scoped to the host activity, so album, paging state and albumId survive this fragment's view
     * being recreated.
     */
    private val viewModel: AudioPlayerListViewModel by activityViewModels()

    /**
     * Holds the single running countdown, which is cancelled before a new one starts and again in
     * onDestroyView.
     */
    private var sampleTimerJob: Job? = null
    /**
     * Never reset, not even in onDestroyView, so the exposure event is sent once per fragment
     * instance rather than once per view.
     */
    private var hasReportedExposure: Boolean = false

    /**
     * Turns player callbacks into adapter highlighting: start marks the row as playing, while both
     * pause and stop clear it.
     */
    private val playerStatusListener = object : IXmSimplePlayerStatusListener() {

        override fun onPlayPause() {
            super.onPlayPause()
            UtilLog.d(TAG, "onPlayPause")
            adapter.updatePlayingState(isPlaying = false)
        }

        override fun onPlayStart() {
            super.onPlayStart()
            UtilLog.d(TAG, "onPlayStart")
            adapter.updatePlayingState(isPlaying = true)
        }

        override fun onPlayStop() {
            super.onPlayStop()
            UtilLog.d(TAG, "onPlayStop")
            adapter.updatePlayingState(isPlaying = false)
        }

        override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
            super.onSoundSwitch(lastModel, curModel)
            // Ignores models that are not a Track, and ignores switches that arrive while the
            // fragment has no view.
            if (curModel is Track && binding != null) {
                UtilLog.d(TAG, "onSoundSwitch: ${curModel.trackTitle}")
                adapter.setPlayingTrackId(curModel.dataId)
            }
        }
    }

    /**
     * Hides the list and the spinner and shows the status panel with a retry button that restarts
     * the album load.
     */
    private fun showLoadErrorView() {
        requireBinding().progressBar.visibility = View.GONE
        requireBinding().recyclerView.visibility = View.GONE
        requireBinding().bodyLayout.visibility = View.VISIBLE
        requireBinding().statusBar.root.visibility = View.VISIBLE
        requireBinding().statusBar.retryButton.visibility = View.VISIBLE
        requireBinding().statusBar.statusImage.setImageResource(R.drawable.icon_default_empty_view)
        requireBinding().statusBar.statusText.text = getString(R.string.data_empty)
        requireBinding().statusBar.retryButton.setOnClickListener {
            requireBinding().progressBar.visibility = View.VISIBLE
            // Assigning the album id again reloads its tracks
            viewModel.setAlbumId(viewModel.albumId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AlbumListBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reads the album from the view model, so the leave event still carries album data after
        // the view is gone.
        reportAlbumLeave()
        sampleTimerJob?.cancel()
        sampleTimerJob = null
        // Pairs with the add in syncPlayingState, which runs once for each created view.
        XmPlayerManager.getInstance(MainApplication.getContext())
            .removePlayerStatusListener(playerStatusListener)
        binding = null
    }

    /**
     * Registers the listener before reading currSound, so the current track is highlighted even
     * when no switch event follows.
     */
    private fun syncPlayingState() {
        XmPlayerManager.getInstance(MainApplication.getContext())
            .addPlayerStatusListener(playerStatusListener)
        val sound = XmPlayerManager.getInstance(MainApplication.getContext()).currSound
        if (sound is Track) {
            adapter.setPlayingTrackId(sound.dataId)
        }
    }

    /**
     * Does nothing until the album has loaded, and asks for the next page in the order currently
     * stored.
     */
    private fun requestTracks() {
        val album = viewModel.album.value ?: return
        viewModel.loadMore(album, Store.Player.isOrderAsc())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers, because LiveData can deliver a cached value
        // as soon as it is observed.
        setupRecyclerView()
        setupObservers()
        bindClickListeners()
        updateOrderIcon()
        PlayTools.whenConnected {
            syncPlayingState()
        }
    }

    private fun bindClickListeners() {
        requireBinding().backButton.setOnClickListener {
            requireActivity().finish()
        }
        requireBinding().titleText.setOnClickListener {
            // Falls back to -1L when no album has loaded yet.
            val albumId = viewModel.album.value?.albumId ?: -1L
            Navigator.toAudioPlayer(requireContext(), albumId, album = viewModel.album.value)
            reportPlayAll()
        }
        requireBinding().coverArt.setOnClickListener {
            // A visible spinner means a load is in flight, so taps are ignored to avoid starting
            // overlapping reloads.
            if (requireBinding().progressBar.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            val isOrderAsc = Store.Player.isOrderAsc()
            // The icon is set from the negated value before the store is toggled; for example,
            // ascending true shows the descending icon, and the store then flips to descending.
            updateOrderIcon(!isOrderAsc)
            Store.Player.togglePlayOrder()
            val currentAlbumId = viewModel.albumId
            // An id of zero or below means no album has been set, so the order still flips but no
            // reload is started.
            if (currentAlbumId > 0) {
                requireBinding().progressBar.visibility = View.VISIBLE
                // Reload the tracks in the new order
                viewModel.setAlbumId(currentAlbumId)
            }
            reportAlbumShow()
        }
    }

    /**
     * Defaults to the stored order, so callers that pass nothing show the current setting.
     */
    private fun updateOrderIcon(isOrderAsc: Boolean = Store.Player.isOrderAsc()) {
        requireBinding().coverArt.setImageResource(if (isOrderAsc) R.drawable.icon_album_list_asc_order else R.drawable.icon_album_list_desc_order)
    }

    @SuppressLint("SetTextI18n")
    private fun setupObservers() {
        viewModel.album.observe(viewLifecycleOwner) { album ->
            reportAlbumExposure()
            // Exposure is reported before this check, so an album that failed to load is still
            // reported once, with null fields.
            if (album == null) {
                showLoadErrorView()
                return@observe
            }
            requireBinding().bodyLayout.visibility = View.GONE
            requireBinding().recyclerView.visibility = View.VISIBLE
            requireBinding().countText.text = album.title
            // Uses shortIntro when the album has no subtitle.
            requireBinding().timeText.text = album.subtitle ?: album.shortIntro
            // A missing playCount is shown as 0.
            requireBinding().descText.text =
                "${TextFormatUtil.formatCount(album.playCount ?: 0L)}次播放"
            requireBinding().tagLayout.setAlbumInfo(
                AlbumTagInfo(
                    cover = album.coverPath ?: "",
                    playTimes = -1L,
                    labelType = album.labelType,
                    showGoldBorder = true
                )
            )
            // The blurred cover is loaded into shareButton; with no coverPath the URL is null and
            // the placeholder stays.
            UtilImageCoil.load(
                imageView = requireBinding().shareButton,
                url = album.coverPath?.let { WebImageUrlHelper.toWebpUrlHalf(it) },
                placeholder = R.drawable.bg_placeholder,
                transformations = listOf<Transformation>(
                    BlurTransformation(
                        MainApplication.getContext(),
                        radius = 20f,
                        sampling = 15f
                    )
                ),
            )
        }

        viewModel.tracks.observe(viewLifecycleOwner) { tracks ->
            requireBinding().progressBar.visibility = View.GONE
            // A null and an empty page both show the empty view and clear the list.
            if (tracks.isNullOrEmpty()) {
                // Inflating with a null parent drops the root's XML layout params, so match-parent
                // params are set by hand.
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.album_list_empty, null)
                emptyView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                adapter.setEmptyView(emptyView)
                // Passing null clears the data, which lets the adapter show the empty view.
                adapter.setNewInstance(null)
                requireBinding().bodyLayout.visibility = View.GONE
                requireBinding().recyclerView.visibility = View.VISIBLE
            } else {
                requireBinding().bodyLayout.visibility = View.GONE
                requireBinding().recyclerView.visibility = View.VISIBLE
                // Page 1 comes from a fresh load, a retry or an order change, so it replaces the
                // list; any later page is appended, and the pending load-more is marked complete.
                if (viewModel.pageNo == 1) {
                    adapter.setNewInstance(tracks.toMutableList())
                } else {
                    adapter.addData(tracks)
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // Stops further load-more requests once the view model reports that the last page
                // has arrived.
                if (viewModel.reachedEnd) {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        }

        // A null or non-positive expiry means the album has no time limit, so the label is hidden.
        viewModel.expireTime.observe(viewLifecycleOwner) { expireTime ->
            if (expireTime != null && expireTime > 0L) {
                startSampleAlbumExpireTimer(expireTime)
            } else {
                requireBinding().nameText.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startSampleAlbumExpireTimer(expireTime: Long) {
        // Stops any earlier countdown so two jobs never write to nameText.
        sampleTimerJob?.cancel()
        sampleTimerJob = null

        // Converts the expiry into whole seconds left; for example, an expiry 90,500 ms away gives
        // count 90, and the fraction is dropped.
        val delay = expireTime - System.currentTimeMillis()
        val count = delay / 1000
        UtilLog.d(TAG, "startSampleAlbumExpireTimer: ----- count $count")
        // An expiry less than a second away, or already past, hides the label without starting a
        // timer.
        if (count <= 0L) {
            requireBinding().nameText.visibility = View.GONE
            return
        }
        requireBinding().nameText.visibility = View.VISIBLE
        // Each tick formats the remaining count; text containing 天 uses the free-listening
        // template, and any other text uses the ends-after template.
        sampleTimerJob = CountDownUtils.startCountDown(
            fragment = this,
            countStart = count,
            interval = 1000L,
            callback = { remaining ->
                val timeStr = TextFormatUtil.formatDuration(remaining, true)
                if (timeStr.contains("天")) {
                    requireBinding().nameText.text = "限时免费听 $timeStr"
                } else {
                    requireBinding().nameText.text = "$timeStr 后畅听结束"
                }
            }
        )
    }

    @SuppressLint("InflateParams")
    private fun setupRecyclerView() {
        // Logged-out users are sent to login first; authorized or try-out tracks open the player
        // at that track, and any other track shows its notAuthTipMsg.
        adapter = AudioPlayerListAdapter { track ->
            if (!AccountManager.isLoggedIn()) {
                LoginUtil.login(activity)
                return@AudioPlayerListAdapter
            }
            if (track.isAuthorized || track.isTryOut) {
                val albumId = viewModel.album.value?.albumId ?: -1L
                Navigator.toAudioPlayer(
                    requireContext(),
                    albumId,
                    album = viewModel.album.value,
                    trackId = track.trackId
                )
            } else {
                PlayTools.showErrorMessage(track.notAuthTipMsg)
            }
        }
        adapter.loadMoreModule.apply {
            isAutoLoadMore = true
            // With this off, a first page that does not fill the screen does not start loading
            // more by itself.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                requestTracks()
            }
        }
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().recyclerView.adapter = adapter
        // Bottom padding keeps the last rows clear of the navigation bar, and it is 0 when no
        // device build info is stored.
        val navBarHeight = Store.Config.getDeviceBuildInfo()?.navBarHeight ?: 0
        UtilLog.d(TAG, "setupRecyclerView: navBarHeight = $navBarHeight")
        requireBinding().recyclerView.setPadding(
            requireBinding().recyclerView.paddingLeft,
            requireBinding().recyclerView.paddingTop,
            requireBinding().recyclerView.paddingRight,
            navBarHeight
        )
        // Starts in the loading state, which the tracks observer or the error view later replaces.
        requireBinding().progressBar.visibility = View.VISIBLE
        requireBinding().recyclerView.visibility = View.VISIBLE
        requireBinding().bodyLayout.visibility = View.GONE
    }

    /**
     * Sends the album detail click event with whatever album is loaded, and every field is null
     * when none is.
     */
    private fun reportAlbumShow() {
        val album = viewModel.album.value
        AlbumDetailTracker.trackAlbumDetailClick(
            paymentType = album?.labelType,
            albumId = album?.albumId?.toString(),
            albumName = album?.title
        )
    }

    private fun reportAlbumLeave() {
        val album = viewModel.album.value
        AlbumDetailTracker.trackAlbumDetailExit(
            paymentType = album?.labelType,
            albumId = album?.albumId?.toString(),
            albumName = album?.title
        )
    }

    /**
     * Guarded by hasReportedExposure, so repeated album emissions send at most one event.
     */
    private fun reportAlbumExposure() {
        if (hasReportedExposure) {
            return
        }
        hasReportedExposure = true
        val album = viewModel.album.value
        AlbumDetailTracker.trackAlbumDetailExposure(
            paymentType = album?.labelType,
            albumId = album?.albumId?.toString(),
            albumName = album?.title
        )
    }

    /**
     * The single caller, the title click, relies on the default button name.
     */
    private fun reportPlayAll(buttonName: String = "播放全部") {
        val album = viewModel.album.value
        AlbumDetailTracker.trackAlbumPlayButtonClick(
            playButton = buttonName,
            paymentType = album?.labelType,
            albumId = album?.albumId?.toString(),
            albumName = album?.title
        )
    }

    /**
     * Throws a NullPointerException when no view exists, for example if it is called after
     * onDestroyView.
     */
    private fun requireBinding(): AlbumListBinding = binding!!
}
