/*
 * Shows a vertically paged list of videos. One shared BJYVideoView is moved into whichever item
 * the PagerSnapHelper settles on and starts playing there. The starting list and position arrive
 * as intent extras, and later lists come through CallbackManager after pull-to-refresh or
 * load-more. play() runs when scrolling goes idle, from the first post and after data changes. It
 * reads videoItemMap, which caches loaded VideoItem objects by videoId string, so a video already
 * fetched by the player or by preloadNextItem is set up without another lookup.
 */
package com.baijiayun.videoplayer.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.BJYPlayerSDK
import com.baijiayun.bjyutils.kt.immersiveStatusBar
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.bean.VideoItem
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityVideoListBinding
import com.baijiayun.videoplayer.ui.listener.CallbackManager
import com.baijiayun.videoplayer.ui.videoplayer.adapter.VideoAdapter
import com.baijiayun.videoplayer.ui.videoplayer.adapter.VideoViewHolder
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VideoListActivity : BaseActivity() {
    private var _binding: BjyPbActivityVideoListBinding? = null
    /**
     * Valid only from inflation in onCreate until onDestroy clears _binding; reading it outside
     * that span throws.
     */
    private val binding get() = _binding!!


    private var disposableOfLoadVideoInfo: Disposable? = null
    private var loadVideoInfoDisposable: Disposable? = null
    /**
     * Adapter position of the item that holds the video view; -1 means none.
     */
    private var currentPosition = -1
    private var videoInfoModelList: ArrayList<VideoInfoModel> = ArrayList()
    private var videoItemMap: HashMap<String, VideoItem> = HashMap()
    /**
     * True when the last scroll had negative dy, meaning it moved toward earlier items; play()
     * uses it to pick which neighbour to preload.
     */
    private var isDownScroll = false
    private val adapter by lazy { VideoAdapter() }
    private val videoView by lazy {
        BJYVideoView(this).apply {
            setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
            setRenderType(0)
        }
    }
    private val snapHelper by lazy { PagerSnapHelper() }
    private val layoutManager by lazy { LinearLayoutManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BJYPlayerSDK.isVideoList = true
        _binding = BjyPbActivityVideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        immersiveStatusBar(window)

        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtils.dispose(disposableOfLoadVideoInfo)
        RxUtils.dispose(loadVideoInfoDisposable)
        videoView.onDestroy()
        _binding = null
    }

    private fun initData() {
        // Defaults to 0 when the extra is absent, so the first scroll-and-play in initView runs
        // unless the caller passes -1 explicitly.
        currentPosition = intent.getIntExtra("pb_room_video_position", 0)
        val json: String? = intent.getStringExtra("pb_room_video_model_list")
        videoInfoModelList = PBJsonUtils.gson.fromJson(json, object : TypeToken<ArrayList<VideoInfoModel>>() {}.type)
    }

    private fun initView() {
        videoView.initPlayer(bjyVideoPlayer)
        val bundle = BundlePool.obtain()
        bundle.putSerializable("videoConfig", videoPlayerConfig)
        // hand the player config to the video view's components
        videoView.sendCustomEvent(-80049, bundle)

        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        disposableOfLoadVideoInfo = bjyVideoPlayer.loadVideoInfoObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Every video info the player loads is cached, so returning to an item reuses
                    // it.
                    videoItemMap[it.videoId.toString()] = it
                }

        bjyVideoPlayer.addOnFirstFrameListener {
            // Runs on the recycler view's message queue; if no item is snapped, nothing happens.
            binding.recyclerView.post {
                val snapView = snapHelper.findSnapView(layoutManager) ?: return@post
                val viewHolder = binding.recyclerView.getChildViewHolder(snapView) as VideoViewHolder
                viewHolder.setCoverVisibility(View.GONE)
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback switches only once scrolling has fully stopped, after the snap helper
                // has settled on one item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isDownScroll = dy < 0
            }
        })

        // component event that closes the page
        videoView.setComponentEventListener { eventCode, _ ->
            if (eventCode == -80007) {
                finish()
            }
        }
        if (currentPosition != -1) {
            binding.recyclerView.scrollToPosition(currentPosition)
            // Posted so the scroll requested above is laid out before play() looks for the snapped
            // item. Force is needed because currentPosition already equals that position, and
            // play() would otherwise return early.
            binding.recyclerView.post {
                play(true)
            }
        }
        adapter.setNewData(videoInfoModelList)


        binding.refreshLayout.setOnRefreshListener {
            // Refresh and load-more only notify the registered listener and close the indicator at
            // once; new data comes back later through onDataChange.
            binding.refreshLayout.setNoMoreData(false)
            CallbackManager.getInstance().onVideoListRefreshListener?.onRefresh()
            binding.refreshLayout.finishRefresh()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            CallbackManager.getInstance().onVideoListRefreshListener?.onLoadMore()
            binding.refreshLayout.finishLoadMore()
        }


        CallbackManager.getInstance().setOnVideoListCallback(object : CallbackManager.OnVideoListCallback {
            override fun onDataChange(videoInfoModelList: List<VideoInfoModel>) {
                // The callback is registered through a shared CallbackManager, so it can fire
                // while this page is finishing or after it is destroyed; such calls are ignored.
                if (isDestroyed || isFinishing) {
                    return
                }
                this@VideoListActivity.videoInfoModelList.clear()
                this@VideoListActivity.videoInfoModelList.addAll(videoInfoModelList)
                adapter.setNewData(this@VideoListActivity.videoInfoModelList)
                // Resetting the position and forcing play makes the snapped item start over even
                // if its index is unchanged.
                currentPosition = -1
                binding.recyclerView.post {
                    play(true)
                }
            }

            override fun onLoadNoMoreData() {
                if (isDestroyed || isFinishing) {
                    return
                }
                binding.refreshLayout.setNoMoreData(true)
            }
        })
    }

    private fun play(force: Boolean = false) {
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = binding.recyclerView.getChildAdapterPosition(snapView)
        // Without force, settling back on the item that is already playing does nothing.
        if (!force && currentPosition == position) return
        currentPosition = position
        if (bjyVideoPlayer.isPlaying) {
            bjyVideoPlayer.stop()
        }
        videoView.reset()
        val model = videoInfoModelList[position]
        val videoItem = videoItemMap[model.videoId.toString()]
        // A cached item skips the lookup by id and token.
        if (videoItem == null) {
            videoView.setupOnlineVideoWithId(model.videoId, model.token)
        } else {
            videoView.setupOnlineVideoWithVideoItem(videoItem)
        }
        // The single video view is detached from its previous item before being added to the
        // snapped item's container, since a view can have only one parent.
        removeViewFromParent(videoView)
        val viewHolder = binding.recyclerView.getChildViewHolder(snapView) as VideoViewHolder
        viewHolder.videoContainer.addView(videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // With one item or none, there is no neighbour to preload.
        if (videoInfoModelList.size <= 1) return

        // At either end the preloaded index is 1; e.g. with 5 items and currentPosition 4, item 1
        // is preloaded. Otherwise the neighbour in the scroll direction is chosen: with
        // currentPosition 2, scrolling forward preloads 3 and scrolling back preloads 1.
        val nextPosition: Int = if (currentPosition == 0 || currentPosition == videoInfoModelList.size - 1) {
            1
        } else {
            if (!isDownScroll) currentPosition + 1 else currentPosition - 1
        }
        preloadNextItem(videoInfoModelList[nextPosition])
    }

    private fun preloadNextItem(model: VideoInfoModel) {
        // Items already cached need no request; a loaded item lands in the same map that play()
        // reads.
        if (videoItemMap[model.videoId.toString()] != null) return
        loadVideoInfoDisposable = PlayerDataLoader.getInstance(this)
                .getLoadVideoInfoObservable(model.videoId, model.token, "", true)
                .subscribe({
                    videoItemMap[it.videoId.toString()] = it
                }, {
                    // A failed preload is skipped; play() fetches the item itself.
                })
    }
}
