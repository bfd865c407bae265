/*
 * A bottom-anchored dialog that lists the tracks of the album held in the activity-scoped
 * AudioPlayerViewModel and pages through them in both directions. Pulling down asks the view model
 * for the page before the first shown track. The adapter's load-more asks for the page after the
 * last shown track. The order buttons reload from the start. A single tracks observer then
 * prepends, replaces or appends rows, based on viewModel.isLoadingPrevious and currentPage. A
 * player status listener and the currentTrack observer keep the adapter's playing flag and
 * highlighted row current; the listener is added in onViewCreated and removed in onDestroyView.
 */
package com.galtefen.android.xike.view.popup

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.navigation.dashboard.audio.player.AudioPlayerViewModel
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.player.TrackBean
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmSimplePlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl

class PlayerPlaylistPopupWindow : CommonDialogFragment() {
    companion object {
        private const val TAG = "PlayerPlaylistPopupWindow"
    }

    /**
     * Full width and content height; the base dialog class asks for this and for the gravity and
     * background overrides below.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getBackgroundDrawable(): Drawable? {
        return ContextCompat.getDrawable(requireContext(), R.drawable.shape_dialog_bg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.popup_playlist, container, false)
    }

    /**
     * Picks the label shown on the play-mode button in onViewCreated; nothing in this class
     * reassigns it.
     */
    private var mPlayMode = PlayMode.SEQUENCE
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: PlayerPlaylistAdapter? = null
    private val viewModel: AudioPlayerViewModel by activityViewModels()
    private var mAdapterOnItemClickListener: PlayerPlaylistAdapter.OnItemClickListener? = null
    /**
     * The adapter gets this wrapper once, and the wrapper reads mAdapterOnItemClickListener at
     * click time. A listener passed to setOnPlaylistItemClickListener before or after the view is
     * built therefore still gets the clicks.
     */
    private val mOnItemClickListenerWrapper = object : PlayerPlaylistAdapter.OnItemClickListener {
        override fun onItemClick(position: Int, track: TrackBean?) {
            mAdapterOnItemClickListener?.onItemClick(position, track)
        }
    }
    /**
     * Read from the stored preference on every access rather than cached, so it reflects
     * togglePlayOrder at once.
     */
    private val mPlayOrder get() = if (Store.Player.isOrderAsc()) PlayOrder.ASC else PlayOrder.DESC
    /**
     * Only the playing flag changes here. Which row is highlighted comes from the currentTrack
     * observer instead. The null-safe adapter calls make callbacks that arrive with no adapter do
     * nothing.
     */
    private val playStatusListener = object : IXmSimplePlayerStatusListener() {

        override fun onPlayPause() {
            super.onPlayPause()
            mAdapter?.updatePlayingState(false)
        }

        override fun onPlayStart() {
            super.onPlayStart()
            mAdapter?.updatePlayingState(true)
        }

        override fun onPlayStop() {
            super.onPlayStop()
            mAdapter?.updatePlayingState(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_playlist_close).setOnClickListener { dismiss() }

        val btnPlaymode = view.findViewById<TextView>(R.id.btn_playlist_playmode)
        btnPlaymode.text = when (mPlayMode) {
            PlayMode.SEQUENCE -> "顺序播放"
            PlayMode.SINGLE -> "单曲循环"
            PlayMode.RANDOM -> "随机播放"
        }
        btnPlaymode.setOnClickListener {
            XmPlayerManager.getInstance(MainApplication.holder.instanceDelegate)
                .playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST
        }

        // 排序按钮
        val ascButton = view.findViewById<TextView>(R.id.btn_playlist_order_asc)
        val descButton = view.findViewById<TextView>(R.id.btn_playlist_order_desc)

        // 初始化排序按钮UI状态
        updatePlayOrderUI(view)

        // 设置排序按钮点击事件
        val clickListener = View.OnClickListener {
            // Both buttons share this handler, which flips the stored order instead of setting a
            // fixed one. It then restyles the buttons with the new value and reloads from the
            // first page.
            Store.Player.togglePlayOrder()
            updatePlayOrderUI(view, Store.Player.isOrderAsc())
            // 重新加载数据
            loadTracks()
        }
        ascButton.setOnClickListener(clickListener)
        descButton.setOnClickListener(clickListener)

        // 设置 SwipeRefreshLayout
        mRefreshLayout = view.findViewById(R.id.refresh_layout)
        mRefreshLayout?.setColorSchemeResources(
            R.color.primary_color,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )

        // 设置下拉刷新监听器
        mRefreshLayout?.setOnRefreshListener {
            // Pulling down fetches the preceding page rather than reloading everything. The
            // observer prepends the result when viewModel.isLoadingPrevious is set.
            loadPreviousTracks()
        }

        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mAdapter = PlayerPlaylistAdapter(requireContext())
        // The adapter is given the order here and again on every updatePlayOrderUI call.
        mAdapter?.setPlayOrder(mPlayOrder)
        mAdapter?.setOnItemClickListener(mOnItemClickListenerWrapper)
        // 更新播放状态
        XmPlayerManager.getInstance(MainApplication.holder.instanceDelegate).run {
            // Seeds the playing flag from the player's current state, because the status listener
            // only reports later changes.
            mAdapter?.updatePlayingState(this.isPlaying)
        }
        XmPlayerManager.getInstance(MainApplication.holder.instanceDelegate)
            .addPlayerStatusListener(playStatusListener)


        // 设置加载更多
        mAdapter?.loadMoreModule?.apply {
            // With both flags on, reaching the list end calls loadMoreTracks even when the first
            // page does not fill the screen.
            isAutoLoadMore = true  // 自动加载更多
            isEnableLoadMoreIfNotFullPage = true  // 当列表不满一页时是否开启自动加载

            // 设置加载更多监听器
            setOnLoadMoreListener {
                loadMoreTracks()
            }
        }

        mRecyclerView?.adapter = mAdapter
        mAdapter?.setEmptyView(R.layout.view_playlist_empty)

        // The observers are attached before the first loadTracks call below.
        setupObservers()


        // 初始加载第一页数据
        loadTracks()
    }

    /**
     * 加载更多 下一页数据
     */
    private fun loadMoreTracks() {
        // Returns without a request when there is no album id or no loaded track. Otherwise the
        // next page is derived from the last row's orderNo through computePageCount, plus one.
        val albumId = viewModel.albumId.value ?: return
        val lastOrderNo = mAdapter?.data?.lastOrNull()?.orderNo ?: return
        // 计算下一页的页码
        val nextPage = viewModel.computePageCount(lastOrderNo) + 1
        UtilLog.d(
            TAG,
            "loadMoreTracks: lastOrderNo=$lastOrderNo, nextPage=$nextPage"
        )
        viewModel.loadTracksWithPage(albumId, Store.Player.isOrderAsc(), nextPage)
    }

    /**
     * 加载上一页数据
     */
    private fun loadPreviousTracks() {
        val albumId = viewModel.albumId.value ?: return
        // An empty list gives 0, so it is handled as already at the top.
        val firstOrderNo = mAdapter?.data?.firstOrNull()?.orderNo ?: 0
        // 检查是否已经是第一页
        if (firstOrderNo <= 1) {
            // 隐藏刷新控件
            mRefreshLayout?.isRefreshing = false
            return
        }
        // 计算上一页的页码
        val previousPage = viewModel.computePageCount(firstOrderNo) - 1
        UtilLog.d(
            TAG,
            "loadPreviousTracks: firstOrderNo=$firstOrderNo, prevPage=$previousPage"
        )

        // 加载上一页数据
        viewModel.loadPreviousPageWithPage(albumId, Store.Player.isOrderAsc(), previousPage)
    }

    /**
     * 重新加载数据
     */
    private fun loadTracks() {
        val albumId = viewModel.albumId.value ?: return
        val isOrderAsc = Store.Player.isOrderAsc()
        viewModel.loadTracks(albumId, isOrderAsc)
        // Pull-to-refresh stays off until the tracks observer re-enables it through
        // updateSwipeRefreshEnableState.
        mRefreshLayout?.isEnabled = false
    }


    private fun setupObservers() {
        // 观察声音列表
        viewModel.tracks.observe(viewLifecycleOwner) { tracks ->
            // 隐藏加载状态
            mRefreshLayout?.isRefreshing = false

            // Prepending keeps the rows already loaded. The flag is cleared afterwards so that the
            // next emission goes through the replace/append path.
            if (viewModel.isLoadingPrevious) {  // 向上滚动加载上一页
                if (tracks.isNotEmpty()) {
                    // 将新数据插入到列表顶部
                    mAdapter?.addData(0, tracks.toList())
                }
                // 重置加载状态
                viewModel.setLoadingPrevious(false)
            } else {
                // Page 1 (initial load or an order change) replaces the whole list. A later page
                // appends: a non-empty result completes load-more, and an empty one ends it.
                if (viewModel.currentPage == 1) { //刷新第一页覆盖全部数据
                    // 第一列表
                    mAdapter?.setNewInstance(tracks.toMutableList())
                } else {
                    // 其他页码 加载更多
                    if (tracks.isNotEmpty()) {
                        // 当前页面为非第一页
                        mAdapter?.addData(tracks)
                        // 结束加载更多
                        mAdapter?.loadMoreModule?.loadMoreComplete();
                    } else {
                        // 没有更多数据，显示加载完成
                        mAdapter?.loadMoreModule?.loadMoreEnd();
                    }
                }
            }

            // Checked after every branch, so the load-more footer is ended even when the last page
            // came in with data.
            if (viewModel.reachedLastPage) {
                // 没有更多数据，显示加载完成
                mAdapter?.loadMoreModule?.loadMoreEnd(true);
            }
            // 更新 SwipeRefreshLayout 的 isEnabled 属性
            updateSwipeRefreshEnableState()


            // Inserting or replacing rows shifts positions, so the playing track's index is
            // searched again.
            viewModel.currentTrack.value?.let {
                setCurrentPlayTrack(it)
            }
        }

        // 观察当前播放音频
        viewModel.currentTrack.observe(viewLifecycleOwner) { track ->
            UtilLog.d(TAG, "currentTrack: $track")
            setCurrentPlayTrack(track)
        }
        // Also applied once directly, so a value already present is marked without waiting for the
        // observer.
        setCurrentPlayTrack(viewModel.currentTrack.value)

        // 观察错误信息
        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            // 隐藏加载状态
            mRefreshLayout?.isRefreshing = false
            // A null or empty message only stops the refresh spinner. A real one also marks
            // load-more as failed and shows a toast.
            if (!error.isNullOrEmpty()) {
                // 显示错误信息
                mAdapter?.loadMoreModule?.loadMoreFail()
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 设置当前正在播放的音频
     */
    private fun setCurrentPlayTrack(trackBean: TrackBean?) {
        trackBean ?: return
        // 找到当前播放音频的位置
        val position = mAdapter?.data?.indexOfFirst { it.trackId == trackBean.trackId } ?: -1

        UtilLog.d(
            TAG,
            "setCurrentPlayTrack: trackId=${trackBean.trackId}, position=$position , size=${mAdapter?.data?.size}"
        )
        val size = mAdapter?.data?.size ?: 0
        // The position, including -1, is passed on whenever the list has rows. For an empty list
        // nothing is set.
        if (size > 0) {
            UtilLog.d(TAG, "setCurrentPlayTrack: found track at position $position, playOrder=$mPlayOrder")
            setCurrentPosition(position)
        }
    }

    /**
     * 设置当前正在播放的音频
     */
    private fun setCurrentPosition(position: Int) {
        UtilLog.d(TAG, "setCurrentPosition: $position")
        mAdapter?.setCurrentPosition(position)
    }

    /**
     * 更新 SwipeRefreshLayout 的 isEnabled 属性
     */
    private fun updateSwipeRefreshEnableState() {
        // 获取第一条数据的 orderNo
        val firstOrderNo = mAdapter?.data?.firstOrNull()?.orderNo ?: 0
        // 根据 firstOrderNo 是否大于 1 来决定是否启用 SwipeRefreshLayout
        mRefreshLayout?.isEnabled = firstOrderNo > 1
    }

    /**
     * 更新播放顺序UI状态
     *
     * @param view 根视图
     * @param isOrderAsc 是否为正序，默认为当前存储的值
     */
    private fun updatePlayOrderUI(view: View, isOrderAsc: Boolean = Store.Player.isOrderAsc()) {
        val ascButton = view.findViewById<TextView>(R.id.btn_playlist_order_asc)
        val descButton = view.findViewById<TextView>(R.id.btn_playlist_order_desc)

        // The selected direction gets white 16sp text, and the other gets primary_color_40 at
        // 14sp.
        if (isOrderAsc) {
            ascButton.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            ascButton.textSize = 16f
            descButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary_color_40
                )
            )
            descButton.textSize = 14f
        } else {
            ascButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary_color_40
                )
            )
            ascButton.textSize = 14f
            descButton.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            descButton.textSize = 16f
        }
        // 更新适配器的播放顺序
        mAdapter?.setPlayOrder(mPlayOrder)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in onViewCreated, so the player manager no longer calls into
        // this dialog after its view is gone.
        XmPlayerManager.getInstance(MainApplication.holder.instanceDelegate)
            .removePlayerStatusListener(playStatusListener)
    }

    fun setOnPlaylistItemClickListener(listener: PlayerPlaylistAdapter.OnItemClickListener?) {
        // Takes effect right away through mOnItemClickListenerWrapper; passing null makes item
        // clicks do nothing.
        this.mAdapterOnItemClickListener = listener
    }
}
