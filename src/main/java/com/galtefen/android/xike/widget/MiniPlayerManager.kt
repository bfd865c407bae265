/*
 * Keeps floating mini player views in step with the shared XmPlayerManager playback.
 * setupMiniPlayer adds a bottom-start FrameLayout to an activity's content view, puts a new
 * MiniPlayerView in it, registers it by weak reference and fills it from the current or
 * last-played track; removeFromActivity undoes this. One status listener, added once through
 * initPlayerListener or scheduleInit, sends play, pause, stop, progress and track-switch events to
 * every still-live registered view. Taps on a view either toggle playback or open the full player,
 * and both report a click statistic. The registry is a plain mutable list with no locking.
 */
package com.galtefen.android.xike.widget

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.account.AccountManager
import app.analytics.MiniPlayerTracker
import app.util2.LoginUtil
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.container.navigation.dashboard.audio.player.AudioPlayerActivity
import com.galtefen.android.xike.tool.PlayTools
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmSimplePlayerStatusListener
import java.lang.ref.WeakReference

object MiniPlayerManager {

    /**
     * Returns the object itself, giving Java-style callers an instance accessor.
     */
    val instance: MiniPlayerManager get() = this

    // 跟踪最后处理的轨道ID，避免重复处理
    private var lastTrackId: Long = -1L

    // 管理需要显示迷你播放器的View
    private val viewRefs = mutableListOf<WeakReference<MiniPlayerView>>()
    /**
     * Matched by fully qualified class name, so the full player screen never gets a mini player.
     */
    private val excludedActivities = listOf(
        AudioPlayerActivity::class.java.name
    )

    // 播放状态监听器是否已添加
    private var hasAdded = false

    @JvmStatic
    fun initPlayerListener() {
        // hasAdded is never reset, so repeat calls, for example from scheduleInit and a direct
        // call, register the listener only once.
        if (!hasAdded) {
            getPlayerManager().addPlayerStatusListener(playerStatusListener)
            hasAdded = true
            UtilLog.d("MiniPlayerManager", "初始化播放器管理器，添加播放状态监听器成功")
        } else {
            UtilLog.d("MiniPlayerManager", "播放器监听器已添加，跳过初始化")
        }
    }

    // 播放器状态监听器
    private val playerStatusListener = object : IXmSimplePlayerStatusListener() {
        override fun onPlayPause() {
            UtilLog.d("MiniPlayerManager", "onPlayPause")
            updatePlayingState(false)
        }

        override fun onPlayProgress(currPos: Int, duration: Int) {
            UtilLog.d("MiniPlayerManager", "onPlayProgress currPos: $currPos, duration: $duration")
            updateProgress(currPos, duration)
        }

        override fun onPlayStart() {
            UtilLog.d("MiniPlayerManager", "onPlayStart")
            updatePlayingState(true)
        }

        override fun onPlayStop() {
            UtilLog.d("MiniPlayerManager", "onPlayStop")
            updatePlayingState(false)
        }

        // Only Track models update the cover. Other PlayableModel types and a null curModel are
        // ignored, and updateCoverUrls also skips a repeated track id.
        override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
            UtilLog.d("MiniPlayerManager", "onSoundSwitch lastModel: $lastModel, curModel: $curModel")
            if (curModel is Track) {
                updateCoverUrls(curModel)
            }
        }
    }

    // 计算播放进度百分比（0~100）
    fun calcProgressPercent(currPos: Int, duration: Int): Int {
        if (duration <= 0) {
            return 0
        }

        // Integer division truncates: 45000 of 180000 gives 4500000 / 180000 = 25. The clamp turns
        // a negative position into 0, and a position past the end (200 of 100) into 100.
        val percent = (currPos * 100 / duration).coerceIn(0, 100)
        return percent
    }

    /**
     * Called before each registration and after each unregistration, so dead references don't
     * build up in the list.
     */
    fun removeStaleRefs() {
        // 清理已经被GC的弱引用
        viewRefs.removeAll { it.get() == null }
    }

    private fun updatePlayingState(isPlaying: Boolean) {
        // Views that have been garbage collected are skipped silently; this method does not remove
        // their entries.
        viewRefs.forEach { ref ->
            ref.get()?.let { player ->
                player.setPlaying(isPlaying)
            }
        }
    }

    private fun updateProgress(currPos: Int, duration: Int) {
        val progress = calcProgressPercent(currPos, duration)
        viewRefs.forEach { ref ->
            ref.get()?.let { player ->
                player.setProgress(progress)
            }
        }
    }

    /**
     * 根据 tab 控制迷你播放器可见性
     */
    fun updateVisibilityForTab(tabName: String) {
        UtilLog.d("MiniPlayerManager","controlPlayerVisibilityByTab: $tabName")
        // Compares against the localized "my" tab label, so tabName must be that same display
        // string. Every other tab hides the player.
        val shouldVisible = tabName == MainApplication.application.getString(R.string.xk_exp_main_bottom_my)
        viewRefs.forEach { ref ->
            ref.get()?.let { player ->
                UtilLog.d("MiniPlayerManager","controlPlayerVisibilityByTab: player = $player")
                if (shouldVisible) {
                    // Showing goes through initPlayerViewState, which still hides the view when
                    // there is neither a current track nor any play history.
                    initPlayerViewState(player)
                } else {
                    player.visibility = View.GONE
                }
            }
        }
    }

    fun onActivityChanged(activity: Activity) {
        // removeFromActivity also removes the container and unregisters its views. setupMiniPlayer
        // therefore always builds a fresh container instead of reusing an old one.
        removeFromActivity(activity)
        setupMiniPlayer(activity)
    }

    // 获取单例实例
    fun getPlayerManager(): XmPlayerManager {
        return XmPlayerManager.getInstance(MainApplication.application)
    }

    private fun togglePlayback() {
        // When not logged in, login is launched from the context of the most recently registered
        // view and playback is left alone. The cast gives null if that context is not an Activity.
        if (!AccountManager.isLoggedIn()) {
            val currentView = viewRefs.lastOrNull()
            val context = currentView?.get()?.context ?: return
            LoginUtil.login(context as? Activity)
            return
        }
        // With no current sound, playback resumes the history track through PlayTools; if there is
        // no history, the tap does nothing.
        if (getPlayerManager().currSound != null) {
            if (getPlayerManager().isPlaying) {
                getPlayerManager().pause()
            } else {
                getPlayerManager().play()
            }
        } else {
            // 如果没有正在播放的内容，尝试播放最后一个曲目
            val lastTrack = PlayTools.getLastPlayTrack()
            if (lastTrack != null) {
                PlayTools.playTrack(lastTrack.albumId, lastTrack.dataId)
            }
        }
    }

    fun scheduleInit() {
        // Registration runs inside the whenConnected callback instead of immediately.
        PlayTools.whenConnected {
            initPlayerListener()
        }
    }

    fun initPlayerViewState(player: MiniPlayerView) {
        // There are three cases. A current Track shows its live state. Otherwise the last-played
        // track shows its saved position, paused. With neither, the view is reset and hidden. Only
        // the first two report a view statistic.
        with(getPlayerManager().currSound) {
            if (this is Track) {
                player.setCoverUrl(this.getCoverUrlSmall() ?: "")
                player.setPlaying(getPlayerManager().isPlaying)
                val progress = calcProgressPercent(
                    getPlayerManager().playCurrPositon,
                    getPlayerManager().duration
                )
                player.setProgress(progress)
                player.visibility = View.VISIBLE
                MiniPlayerTracker.trackMiniPlayerView(this.getPayType(), "${this.getDataId()}", this.getAlbumTitle())
            } else {
                val lastPlayTrack = PlayTools.getLastPlayTrack()
                if (lastPlayTrack != null) {
                    UtilLog.d(
                        "MiniPlayerManager",
                        "initPlayerViewState: 播放历史 $lastPlayTrack"
                    )
                    // Scaled by 1000 to match the unit of getHistoryPos. For example, duration 300
                    // and position 150000 give 300000 and 50 percent.
                    val duration = lastPlayTrack.duration * 1000
                    val currPos = getPlayerManager().getHistoryPos(lastPlayTrack.dataId)
                    UtilLog.d(
                        "MiniPlayerManager",
                        "initPlayerViewState: currPos = $currPos duration = $duration"
                    )
                    val progress = calcProgressPercent(
                        currPos,
                        duration.toInt()
                    )
                    player.setCoverUrl(lastPlayTrack.getCoverUrlSmall() ?: "")
                    player.setPlaying(false)
                    player.setProgress(progress)
                    player.visibility = View.VISIBLE
                    MiniPlayerTracker.trackMiniPlayerView(lastPlayTrack.getPayType(), "${lastPlayTrack.getDataId()}", lastPlayTrack.getAlbumTitle())
                } else {
                    player.setCoverUrl("")
                    player.setPlaying(false)
                    player.setProgress(0)
                    player.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Uses the same class-name check that setupMiniPlayer uses.
     */
    fun isExcludedActivity(activity: Activity): Boolean {
        return activity.javaClass.name in excludedActivities
    }

    private fun openPlayerPage() {
        // Prefers the playing track and falls back to the history track. Does nothing if neither
        // exists or if no live registered view can supply a context.
        val playingTrack = getPlayerManager().currSound as? Track
            ?: PlayTools.getLastPlayTrack()
            ?: return

        // 获取当前关联的View的Context
        val currentView = viewRefs.lastOrNull()
        val context = currentView?.get()?.context ?: return

        AudioPlayerActivity.start(
            context = context,
            albumId = playingTrack.albumId,
            trackId = playingTrack.dataId
        )
    }

    /**
     * Null is ignored. Registering the same view twice adds a second reference, and that view then
     * gets each update twice; setupMiniPlayer always passes a newly built view.
     */
    fun registerView(player: MiniPlayerView?) {
        player?.let {
            MiniPlayerManager.removeStaleRefs()
            // The weak reference lets a view be garbage collected even if unregisterView is never
            // called for it.
            viewRefs.add(WeakReference(it))

            // 设置播放按钮点击事件
            it.setOnPlayButtonClickListener {
                togglePlayback()
                // The statistic is reported after the action and always describes the history
                // track, not currSound.
                reportPlayClickStats()
            }

            // 设置容器点击事件
            it.setOnContainerClickListener {
                openPlayerPage()
                reportPlayClickStats()
            }
        }
    }

    fun removeFromActivity(activity: Activity) {
        // 1. 保存所有待移除的 MiniPlayerView（避免重复操作）
        val views = mutableSetOf<MiniPlayerView>()
        // 2. 查找目标容器
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Returns without changes when the container is absent, so this does nothing for an
        // activity that never had a mini player.
        val container = contentView.findViewById<FrameLayout>(R.id.mini_player_container)
            ?: return
        // 3. 收集所有 MiniPlayerView（去重）
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is MiniPlayerView) {
                views.add(child)
            }
        }
        // 4. 统一移除视图和注销
        views.forEach { unregisterView(it) }
        // 5. 移除容器
        contentView.removeView(container)
    }


    // 为指定Activity设置迷你播放器
    fun setupMiniPlayer(activity: Activity) {
        UtilLog.d("MiniPlayerManager","setupMiniPlayerForActivity: ${activity.javaClass.simpleName}")
        if (activity.javaClass.name in excludedActivities) {
            UtilLog.d("MiniPlayerManager", "Activity ${activity.javaClass.simpleName} 在排除列表中，不显示迷你播放器")
            return
        }

        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        if (rootView == null) {
            UtilLog.d("MiniPlayerManager", "无法获取内容视图")
            return
        }

        // 复用已存在的容器并清空其内容，没有则新建
        var playerContainer = rootView.findViewById<FrameLayout>(R.id.mini_player_container)
        if (playerContainer == null) {
            playerContainer = FrameLayout(activity).apply {
                id = R.id.mini_player_container
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Sits at the bottom-start corner of the content frame, lifted by the
                    // mini_player_margin_bottom dimension.
                    gravity = Gravity.BOTTOM or Gravity.START
                    bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.mini_player_margin_bottom)
                }
            }
            rootView.addView(playerContainer)
        } else {
            // The views cleared here are not passed to unregisterView. onActivityChanged calls
            // removeFromActivity first, and that does unregister them.
            playerContainer.removeAllViews()
        }

        val player = MiniPlayerView(activity)
        playerContainer.addView(player)
        registerView(player)
        // Registration comes first, so the view has its click handlers before its initial state is
        // filled and receives listener events from then on.
        initPlayerViewState(player)
    }

    private fun reportPlayClickStats() {
        val lastPlayTrack = PlayTools.getLastPlayTrack()
        // With no history track, the pay type and title are null and the id becomes the text
        // "null" through the string template.
        MiniPlayerTracker.trackMiniPlayerClick(lastPlayTrack?.payType, "${lastPlayTrack?.dataId}", lastPlayTrack?.albumTitle)
    }

    fun unregisterView(player: MiniPlayerView?) {
        if (player != null) {
            // Removes every reference to this view, including duplicates left by repeated
            // registration.
            viewRefs.removeAll { it.get() == player }
        }
        removeStaleRefs()
    }

    private fun updateCoverUrls(track: Track) {
        // 检查是否是新的轨道
        if (track.dataId == lastTrackId) {
            // 不是新的轨道，避免重复处理
            return
        }
        lastTrackId = track.dataId

        viewRefs.forEach { ref ->
            ref.get()?.let { player ->
                player.setCoverUrl(track.getCoverUrlSmall() ?: "")
            }
        }
    }
}
