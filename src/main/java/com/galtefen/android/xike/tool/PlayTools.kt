/*
 * Drives album and track playback through the XmPlayerManager singleton and stores the last played
 * track in MMKV. A play request first tries to resume the paused current track. Otherwise it
 * fetches album detail and a page of tracks from FlowApi, converts them to Track objects and gives
 * the list to the player once its service is connected. Two shared listeners, registered after
 * connecting, pause playback when the sleep timer ends, show player errors as centered toasts and
 * save each newly switched track for getLastPlayTrack to read back.
 */
package com.galtefen.android.xike.tool

import android.view.Gravity
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.model.player.TracksRequest
import com.galtefen.android.xike.network.FlowApi
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmSimplePlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

import app.player.listener.PlanTerminateStub
import app.player.listener.TrackConverter
import app.util2.SleepTimer

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlin.math.floor

object PlayTools {

    val instance: PlayTools get() = this

    private const val TAG = "PlayTools"

    // Pauses playback once the sleep timer runs out
    private val sleepTimerListener = object : PlanTerminateStub() {

        // When the remaining time reaches zero, the timer is reset with zero and the player is
        // paused; other ticks only reach the superclass.
        override fun onLeftTimeChanged(left: Int, set: Int) {
            super.onLeftTimeChanged(left, set)
            if (left == 0){
                UtilLog.d(TAG, "onTimeout: $set")
                SleepTimer.startTimer(0)
                XmPlayerManager.getInstance(MainApplication.instanceDelegate).pause()
            }
        }

    }
    private val playerStatusListener = object : IXmSimplePlayerStatusListener() {

        // A null error is ignored and reported as unhandled by returning false; otherwise it is
        // shown to the user and the superclass decides the result.
        override fun onError(ePlayerError: XmPlayerException?): Boolean {
            UtilLog.d(TAG, "onError: ${Thread.currentThread().name}  $ePlayerError")
            if (ePlayerError == null)return false
            PlayTools.handlePlayError(ePlayerError)
            return super.onError(ePlayerError)
        }

        // Only Track models are saved, so switching to another PlayableModel kind leaves the
        // previously stored Track in place.
        override fun onSoundSwitch(lastModel: PlayableModel?, newTrack: PlayableModel?) {
            super.onSoundSwitch(lastModel, newTrack)
            UtilLog.d(TAG, "onSoundSwitch: ")
            if (newTrack is Track){
                PlayTools.saveLastPlayTrack(newTrack)
            }
        }

    }

    /**
     * Reads the JSON that saveLastPlayTrack writes under the same key; a blank value or JSON that
     * Gson cannot parse yields null.
     */
    fun getLastPlayTrack():Track?{
        val json = MmkvCommonUtil.getInstance(MainApplication.instanceDelegate).getString("last_play_track", "")
        if (json.isNullOrBlank()) return null
        return try {
            val track = UtilGson.fromJson<Track>(json, Track::class.java)
            track
        }catch (ex:Exception){
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Code 726 shows the exception's own message, or showErrorMessage's fallback when that is
     * blank; any other code gets a generic retry toast.
     */
    private fun handlePlayError(exception: XmPlayerException){
        if (exception.what == 726){
            showErrorMessage(exception.message)
        }else{
            showToast("播放出错，请重试")
        }
    }

    /**
     * When already connected, the callback runs at once and listeners are left as they are;
     * otherwise the connect listener runs the callback and then registers listeners, and init
     * starts the connection.
     */
    fun whenConnected(callback : XmPlayerManager.IConnectListener) {
        val playerManager = XmPlayerManager.getInstance(MainApplication.instanceDelegate)
        if (playerManager.isConnected){
            callback.onConnected()
        }else{
            playerManager.addOnConnectedListerner {
                callback.onConnected()
                registerListeners()
            }
            playerManager.init(true)
        }
    }

    /**
     * Each listener is removed before it is added, so repeated calls leave one registration each.
     */
    fun registerListeners(){
        val playerManager = XmPlayerManager.getInstance(MainApplication.instanceDelegate)
        playerManager.removePlanTerminateListener(sleepTimerListener)
        playerManager.addPlanTerminateListener(sleepTimerListener)

        playerManager.removePlayerStatusListener(playerStatusListener)
        playerManager.addPlayerStatusListener(playerStatusListener)
    }

    /**
     * Calls play and returns true only for a non-null id that matches the current sound while
     * paused; if that sound is already playing it returns false and callers reload it.
     */
    fun resumeIfCurrentTrack(trackId: Long?):Boolean{
        val playerManager = XmPlayerManager.getInstance(MainApplication.instanceDelegate)
        if (null != trackId
                && playerManager.currSound?.dataId == trackId
                && !playerManager.isPlaying
        ){
            playerManager.play()
            return true
        }
        return false
    }


    /**
     * The callback gets the album detail, or null when the data is missing or the request fails;
     * each call collects in a new MainScope.
     */
    fun loadAlbumDetail(albumId: Long, callback:(Album?) -> Unit){
        UtilLog.d(TAG, "loadAlbumDetail: albumId=${albumId}")
        FlowApi.instance.run {
            this.getAlbumDetail(albumId).doOnNext {
                callback.invoke(it.data?.albumDetail)
            }.doOnError{
                callback.invoke(null)
            }.launchIn(MainScope()).start()
        }
    }


    /**
     * A null data body or an empty record list ends the load without playing anything or reporting
     * back.
     */
    fun loadTracks(album: Album, initPlayTrackId: Long?){
        val request = TracksRequest()
        request.albumId = album.albumId
        request.trackId = initPlayTrackId
        request.albumUid = album.albumUid
        FlowApi.instance.run {
            this.queryTrackListByAlbumIdAndUid(request)
                .doOnNext { albumInfo->
                    val tracksInfo = albumInfo.data?:return@doOnNext
                    val trackRecordList = tracksInfo.trackRecordList
                    if (trackRecordList.isNullOrEmpty())return@doOnNext
                    val tracks = CommonTrackList<Track>()
                    val tracksList = ArrayList<Track>()
                    // Stays 0 when initPlayTrackId is null or absent from this page, so playback
                    // starts at the first track.
                    var index = 0
                    trackRecordList.forEachIndexed {i, trackBean ->
                        val track = TrackConverter.fromTrackBean(trackBean, album)
                        track?.let { tracksList.add(it) }
                        if (initPlayTrackId != null && trackBean.trackId == initPlayTrackId){
                            index = i
                        }
                    }
                    tracks.tracks = tracksList
                    // number of pages, rounded up
                    val totalPage = if (tracksInfo.pageSize > 0){
                        if (tracksInfo.totalSize % tracksInfo.pageSize == 0){
                            floor(tracksInfo.totalSize * 1.0 / tracksInfo.pageSize).toInt()
                        }else{
                            floor(tracksInfo.totalSize * 1.0 / tracksInfo.pageSize).toInt()+1
                        }
                    }else{ 0 }
                    val map = HashMap<String, String>()
                    map["page"] = tracksInfo.currentPage.toString()
                    map["total_page"] = totalPage.toString()
                    map["album_id"] = album.albumId.toString()
                    map["album_cover"] = album.coverPath ?: ""
                    map["album_title"] = album.title ?: ""
                    map["track_total_size"] = tracksInfo.totalSize.toString()

                    tracks.params = map
                    tracks.playIndex = index
                    whenConnected(object : XmPlayerManager.IConnectListener{
                        override fun onConnected() {
                            XmPlayerManager.getInstance(MainApplication.instanceDelegate).playList(tracks, index)
                        }
                    })
                }
                .doOnError {
                    UtilLog.d(TAG, "loadTracks: ")
                }.launchIn(MainScope()).start()
        }
    }


    /**
     * Resuming a paused current track skips the network; otherwise a null album result ends the
     * request silently.
     */
    fun playTrack(albumId:Long, trackId: Long?):Unit{
        if (resumeIfCurrentTrack(trackId))return
        loadAlbumDetail(albumId) {
            if (it == null) return@loadAlbumDetail
            playAlbum(it, trackId)
        }
    }

    /**
     * The resume check repeats here because playAlbum can also be called directly.
     */
    fun playAlbum(album: Album?, trackId: Long?) {
        if (resumeIfCurrentTrack(trackId))return
        if (album == null) return
        loadTracks(album, trackId)
    }


    /**
     * Overwrites the single stored entry, so only the most recent track is kept.
     */
    fun saveLastPlayTrack(track: Track){
        val str = UtilGson.toJson(track)
        MmkvCommonUtil.getInstance(MainApplication.instanceDelegate).saveString("last_play_track", str)
    }

    fun showErrorMessage(message: String?) {
        if (message.isNullOrBlank()){
            showToast("当前为付费内容，您暂无收听权益")
        }else{
            showToast(message)
        }
    }

    /**
     * Blank text shows nothing; other text appears centered on screen.
     */
    fun showToast(toast: String?){
        if (toast.isNullOrBlank())return
        UtilToast.showSafe(toast, MainApplication.instanceDelegate, gravity = Gravity.CENTER)
    }


}
