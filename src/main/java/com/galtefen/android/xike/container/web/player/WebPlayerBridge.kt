/*
 * Relays audio commands from a web page to a shared player and reports player events back as JSON
 * through the fragment's JS callbacks. dispatchMessage parses a command and routes it by its
 * method field. Only init registers the status listener, so play, pause and stop replies depend on
 * init having run. Those commands store the page's callback, answer it when the matching listener
 * event fires, and then clear it. Progress, errors and events with no pending callback go to the
 * shared app_audio_player_callback.
 */
package com.galtefen.android.xike.container.web.player

import android.content.Context
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.web.BaseWebViewFragment
import com.galtefen.android.xike.container.web.successJson
import com.galtefen.android.xike.tool.player.PlayerServicePlugin
import com.galtefen.android.xike.view.toast.QToast
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import app.util2.RunMode
import app.player.listener.AccompanyTrackConverter
import app.player.listener.PlayerStatusAdapter
import app.player.listener.TrackCallback
import app.analytics.CampTracker
import kotlin.math.max
import kotlin.math.min

/**
 * 网页播放器桥接：播放状态变更、播放进度、播放错误等事件传递到 callback。
 */
class WebPlayerBridge(private val fragment: BaseWebViewFragment?) : TrackCallback {

  /**
   * The player manager is looked up on every call with the application-wide context, not cached.
   */
  private fun getPlayer(): XmPlayerManager {
    val context = MainApplication.holder.instanceDelegate
    return XmPlayerManager.getInstance(context)
  }

  /**
   * Holds the last params from init or replaceResource, and reportStatus reads title, playIndex
   * and cType from it.
   */
  private var params: WebPlayerParams? = null
  private var statusListener: IXmPlayerStatusListener? = null
  private var servicePlugin: PlayerServicePlugin? = null
  /**
   * Each of these holds a callback waiting for its listener event, and an empty value means none
   * is pending, so sendState falls back to the shared callback.
   */
  private var playCallback: String = ""
  private var pauseCallback: String = ""
  private var stopCallback: String = ""
  fun getPlayerState(): String {
    val playerStatus = getPlayer().playerStatus
    return PlayerState.fromCode(playerStatus).stateName
  }

  /**
   * A null resource keeps the current playlist, but the params are still stored and the state is
   * still reported.
   */
  private fun replaceResource(params: WebPlayerParams?, callback: String) {
    this.params = params
    params?.resource?.also { resource ->
      loadResource(resource, params.icon, params.title, params.subTitle)
      UtilLog.d(TAG, "reset resource ' $resource '")
    }
    sendState(callback, method = "replaceResource")
  }

  // ms
  private fun seekTo2(position: Int, callback: String) {
    getPlayer().run {
      // When the player is not connected, nothing is stored and no reply is sent.
      if (!isConnected) return
      // The callback is stored as the pending play callback, so a later onPlayStart also reports
      // to it.
      playCallback = callback
      seekTo(position)
      UtilLog.d(TAG, "seekTo $position ms")
      sendState(callback, method = "seek")
    }

  }

  /**
   * 加载一个资源。调用后就可以开始播放加入的资源了
   */
  private fun loadResource(resource: String?, icon: String?, title: String?, subTitle: String?) {
    getPlayer().run {
      // The player is stopped and cleared before the new track is queued, so loading always
      // replaces whatever was playing.
      stop()
      resetPlayer()
      resetPlayList()
      val trackList = AccompanyTrackConverter.buildTrackList(
        resource,
        icon,
        title,
        subTitle,
        0L,
      )
      // The list holds one track, which starts at index 0 and plays in single mode.
      setPlayList(trackList, 0)
      setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE)
    }
  }

  /**
   * 设置播放速度，限制在 0.6 到 1.8 之间。
   */
  private fun setTempo2(params: WebPlayerParams?, callback: String?) {
    var tempo = params?.tempo ?: 1f
    // For example, 2.5 becomes 1.8, 0.3 becomes 0.6, and a missing tempo defaults to 1.
    tempo = max(0.6f, min(1.8f, tempo))
    getPlayer().setTempo(tempo)
    val response = hashMapOf<String, Any>()
    response["method"] = "setTempo"
    response["tempo"] = "$tempo"

    if (callback == null || callback.isBlank()) {
      fragment?.callJsCallback(APP_AUDIO_PLAYER_CALLBACK, response.successJson())
    } else {
      fragment?.callJsCallback(callback, response.successJson())
    }
  }

  private fun addStatusListener() {
    // Any earlier listener is removed first, so calling init again does not register a duplicate.
    getPlayer().removePlayerStatusListener(statusListener)
    statusListener = object : PlayerStatusAdapter() {

      override fun onBufferProgress(percent: Int) {
        UtilLog.d(TAG, "------onBufferProgress $percent")
      }

      override fun onPlayPause() {
        UtilLog.d(TAG, "------onPlayPause")
        sendState(pauseCallback, method = "pause")
        // The callback is cleared after one use, so later pauses report to the shared callback.
        pauseCallback = ""
      }

      override fun onPlayStart() {
        UtilLog.d(TAG, "------onPlayStart")
        sendState(playCallback, method = "play")
        playCallback = ""
      }

      override fun onPlayStop() {
        UtilLog.d(TAG, "------onPlayStop")
        sendState(stopCallback, method = "stop")
        stopCallback = ""
      }

      override fun onSoundPlayComplete() {
        UtilLog.d(TAG, "------onSoundPlayComplete")
        sendState(method = "finish")
        // After a track finishes, the player seeks back to 0 and reports progress "0".
        rewindToStart()
      }

      override fun onSoundSwitch(lastModel: PlayableModel?, currentModel: PlayableModel?) {
        UtilLog.d(TAG, "------onSoundSwitch")
      }

      override fun onError(e: XmPlayerException?): Boolean {
        UtilLog.d(TAG, "-----onError $e")
        // The toast is skipped when RunMode.isModeOne() is true, but the page is told about the
        // error in every case.
        if (!RunMode.isModeOne()) {
          e?.message?.also {
            QToast.showSafe(it, MainApplication.holder.instanceDelegate)
          }
        }
        sendError(e)
        reportStatus(e?.toString() ?: "")
        return false
      }

      override fun onPlayProgress(currPos: Int, duration: Int) {
        // Milliseconds become seconds with four decimals, and Locale.US keeps a dot as the
        // separator, so 12345 ms becomes "12.3450".
        val currentTime = String.format(java.util.Locale.US, "%.4f", currPos / 1000f)
        UtilLog.d(TAG, "------onPlayProgress currPos $currentTime duration $duration")
        sendProgress(currentTime)
      }
    }
    getPlayer().addPlayerStatusListener(statusListener)
  }

  private fun stop2(callback: String) {
    // The callback is stored even when the player is disconnected, and it then stays pending
    // because no stop event follows.
    stopCallback = callback
    if (getPlayer().isConnected) {
      getPlayer().stop()
    }
  }

  private fun reportStatus(status: String) {
    // Any failure, including a null current URL hitting the !!, drops the report without notice.
    kotlin.runCatching {
      val playerState = getPlayer().playerStatus
      val stateName = PlayerState.fromCode(playerState).stateName
      val currentUrl = getPlayer().curPlayUrl!!
      CampTracker.trackOriginalListenPlayError(
        url = currentUrl,
        title = params?.title ?: "",
        playStatus = stateName,
        errorMessage = status,
        playIndex = params?.playIndex ?: "",
        cType = params?.cType ?: "",
      )
    }
  }

  private fun sendProgress(currentTime: String) {
    val response = hashMapOf<String, Any?>()
    response["method"] = "progress"
    response["currentTime"] = currentTime
    response["tempo"] = "${getPlayer().tempo}"
    fragment?.callJsCallback(APP_AUDIO_PLAYER_CALLBACK, response.successJson())
  }

  private fun sendError(e: XmPlayerException?) {
    val response = hashMapOf<String, Any?>()
    response["method"] = "error"
    response["err_code"] = e?.what
    response["err_msg"] = e?.message
    UtilLog.e(TAG, "player error: $response")
    fragment?.callJsCallback(APP_AUDIO_PLAYER_CALLBACK, response.successJson())
  }

  /**
   * Only an empty callback falls back to the shared one, so a blank but non-empty callback is used
   * as it is.
   */
  private fun sendState(callback: String = APP_AUDIO_PLAYER_CALLBACK, method: String) {
    val response = hashMapOf<String, Any?>()
    response["method"] = method
    response["currentState"] = getPlayerState()
    if (callback.isEmpty()) {
      fragment?.callJsCallback(APP_AUDIO_PLAYER_CALLBACK, response.successJson())
    } else {
      fragment?.callJsCallback(callback, response.successJson())
    }
  }

  /**
   * As the TrackCallback, this pauses with no pending callback and then sends "earoff" to the
   * shared callback.
   */
  override fun onFinished() {
    pause2("")
    sendState(method = "earoff")
  }

  fun dispatchMessage(callback: String?, params: String?) {
    // Blank params or a blank callback end the call with no reply, parse and handler exceptions
    // are logged, and unknown methods are ignored.
    kotlin.runCatching {
      if (params == null || params.isBlank()) return@runCatching
      if (callback == null || callback.isBlank()) return@runCatching
      val webPlayerParams = UtilGson.fromJson(params, WebPlayerParams::class.java)
      when (webPlayerParams?.method) {
        "init" -> initPlayer(webPlayerParams, callback)
        "play" -> play2(callback)
        "seek" -> seek(webPlayerParams, callback)
        "stop" -> stop2(callback)
        "pause" -> pause2(callback)
        "replaceResource" -> replaceResource(webPlayerParams, callback)
        "setTempo" -> setTempo2(webPlayerParams, callback)
        "destroy" -> destroyPlayer(callback)
      }
    }.onFailure {
      UtilLog.e(TAG, it)
    }
  }

  // duration: s
  // msDuration: ms
  private fun seek(params: WebPlayerParams?, callback: String) {
    try {
      val duration = params?.duration ?: 0f
      val msDuration = params?.msDuration ?: 0f
      // A positive msDuration takes precedence, and otherwise seconds are scaled, so a duration of
      // 2.5 gives 2500 ms.
      val msPosition = if (msDuration > 0) msDuration.toInt() else (duration * 1000).toInt()
      seekTo2(msPosition, callback)
    } catch (e: Exception) {
      UtilLog.e(TAG, e)
    }
  }

  private fun destroyPlayer(callback: String) {
    // The listener is removed before the stop, so no "stop" event reaches the page and the only
    // reply is "destroy".
    getPlayer().removePlayerStatusListener(statusListener)
    statusListener = null
    if (getPlayer().isConnected) {
      getPlayer().stop()
      XmPlayerManager.release()
    }
    sendState(callback, method = "destroy")
  }

  fun sendPlayerInfo(callback: String?) {
    // Unlike sendState, this sends nothing when there is no callback.
    if (callback == null || callback.isBlank()) return
    val response = hashMapOf<String, Any>()
    response["audioState"] = getPlayerState()
    response["currentResource"] = getPlayer().curPlayUrl ?: ""
    fragment?.callJsCallback(callback, response.successJson())
  }

  fun rewindToStart() {
    getPlayer().seekTo(0)
    sendProgress("0")
  }

  fun attachService(context: Context?) {
    // A null context clears the plugin, so release then has nothing to unregister.
    servicePlugin = if (context != null) PlayerServicePlugin(context, this) else null
    servicePlugin?.register()
  }

  private fun initPlayer(params: WebPlayerParams?, callback: String) {
    this.params = params
    // This local helper serves both connection paths: it loads the resource and replies with the
    // "init" state.
    fun setPlayResource() {
      params?.resource?.also { resource ->
        loadResource(resource, params.icon, params.title, params.subTitle)
      }
      sendState(callback, method = "init")
    }

    if (getPlayer().isConnected) {
      setPlayResource()
    } else {
      getPlayer().init(true)
      getPlayer().setTempo(1f)
      getPlayer().addOnConnectedListerner {
        setPlayResource()
      }
    }
    // The listener is registered on both paths, even while a connection is still pending.
    addStatusListener()
  }

  private fun pause2(callback: String) {
    val isPlaying = getPlayer().isPlaying
    pauseCallback = callback
    // If the player is not playing, no onPlayPause will come, so the reply goes out at once and
    // the pending callback is cleared.
    if (isPlaying) {
      getPlayer().pause()
    } else {
      sendState(callback, method = "pause")
      pauseCallback = ""
    }
  }

  private fun play2(callback: String) {
    val isPlaying = getPlayer().isPlaying
    playCallback = callback
    // If the player is already playing, no onPlayStart will come, so the reply goes out at once
    // and the pending callback is cleared.
    if (!isPlaying) {
      getPlayer().play()
    } else {
      sendState(callback, method = "play")
      playCallback = ""
    }
  }

  /**
   * Unlike destroyPlayer, this neither stops playback nor clears statusListener, and it sends no
   * reply.
   */
  fun release() {
    servicePlugin?.unregister()
    getPlayer().removePlayerStatusListener(statusListener)
    if (getPlayer().isConnected) {
      XmPlayerManager.release()
    }
  }

  companion object {
    private const val TAG: String = "WebPlayerBridge"
    private const val APP_AUDIO_PLAYER_CALLBACK: String = "app_audio_player_callback"
  }
}
