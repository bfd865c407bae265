/*
 * Serves the player SDK's requests for track playback info and album track pages. It fetches them
 * through FlowApi and turns the responses into Track objects with TrackConverter. The synchronous
 * getTrackInfo blocks the calling thread with runBlocking until the first response arrives. The
 * callback variants collect their flow on MainScope and report through IDataCallBack. Tracks that
 * are not authorized are rejected before any request is sent.
 */
package com.galtefen.android.xike.tool.player

import android.content.Context

import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.jssdk.CommonRequestM
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.model.player.TracksRequest
import com.galtefen.android.xike.network.FlowApi
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.datatrasfer.IPlayerRequestProvider
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay

import app.player.listener.TrackConverter

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking

class PlayerRequestProviderImpl(private val context: Context) : IPlayerRequestProvider {
    /**
     * Returns null for an unauthorized track without making a request; otherwise the calling
     * thread waits for the network result.
     */
    override fun getTrackInfo(track: Track): Track? {
        UtilLog.d(TAG, "getTrackInfo sync: $track")
        if (!track.isAuthorized) {
            return null
        }
        return runBlocking {
            // first() takes only the first emission and then cancels the flow.
            val response =
                FlowApi.getPlayInfo(track.isPaid, track.albumId, track.dataId).first()
            TrackConverter.fromPlayInfo(track, response.data)
        }

    }

    override fun getTrackList(
        specificParams: Map<String, String>?,
        callback: IDataCallBack<CommonTrackList<*>>?
    ) {
        // With no callback there is nobody to notify, so no request is sent.
        callback ?: return
        UtilLog.d(TAG, "getTrackList ${specificParams.let { UtilGson.toJson(it) }}")
        // Null params end the call here, and the callback is never invoked.
        specificParams ?: return
        val request = TracksRequest()
        // A missing key falls back to the default. For example, {"album_id":"42"} gives albumId 42
        // and pageNo 1. A non-numeric value makes toLong/toInt throw NumberFormatException.
        request.albumId = specificParams["album_id"]?.toLong() ?: 0
        request.pageNo = specificParams["page"]?.toInt() ?: 1
        FlowApi.queryTrackListByAlbumIdAndUid(request)
            .doOnNext {
                val trackBeans = it.data?.trackRecordList
                // An empty or missing page is reported as error -1, not as an empty success.
                if (trackBeans.isNullOrEmpty()) {
                    callback.onError(-1, "获取播放信息失败")
                } else {
                    val trackList = CommonTrackList<PlayableModel>()
                    // One Album is shared by every converted track, taking its cover and title
                    // from the request params.
                    val album = Album(
                        request.albumId,
                        request.albumUid,
                        coverPath = specificParams["album_cover"],
                        title = specificParams["album_title"],
                    )
                    trackList.tracks = ArrayList<Track>().also { trackList ->
                        trackBeans.forEach {
                            // Beans that the converter returns null for are dropped, so the list
                            // can be shorter than trackBeans.
                            TrackConverter.fromTrackBean(it, album)?.let { it1 -> trackList.add(it1) }
                        }
                    }
                    callback.onSuccess(trackList)
                }
            }
            .doOnError {
                // Any exception from the request or from conversion becomes error -1 with the same
                // message.
                callback.onError(-1, "获取播放信息失败")
            }.launchIn(MainScope()).start()
    }

    override fun updateTrackForPlay(
        queryParameters: MutableMap<String, String>?,
        iDataCallBack: IDataCallBack<Track>?,
        currentModel: Track?
    ) {

    }

    override fun getUseAgent(): String {
        return CommonRequestM.getInstance().userAgent
    }

    /**
     * Both a local and a server-side authorization failure are reported with code 726 and the
     * track's own tip message.
     */
    override fun getTrackInfo(track: Track?, callback: IDataCallBack<Track>?) {
        UtilLog.d(TAG, "getTrackInfo: ${track?.trackTitle} ${track?.isAuthorized}")
        track ?: return
        callback ?: return
        if (!track.isAuthorized) {
            callback.onError(726, track.notAuthTipMsg)
            return
        }
        FlowApi.getPlayInfo(track.isPaid, track.albumId, track.dataId)
            .doOnNext {
                val trackData = it.data
                if (trackData == null) {
                    // The response code is passed through as an int, with -1 when it is absent.
                    callback.onError(it.code?.toInt() ?: -1, it.message)
                } else {
                    // The server's own authorization flag is checked again, because the local flag
                    // may say yes while the server says no.
                    if (!trackData.isAuthorized) {
                        callback.onError(726, track.notAuthTipMsg)
                    } else {
                        val newTrack = TrackConverter.fromPlayInfo(track, trackData)
                        // A null conversion result is reported as error -1 instead of leaving the
                        // callback unanswered.
                        newTrack?.let { it1 -> callback.onSuccess(it1) }
                            ?: callback.onError(-1, "获取播放信息失败")
                    }
                }
            }
            .doOnError {
                callback.onError(-1, "获取播放信息失败")
            }.launchIn(MainScope()).start()
    }

    override fun getChargeDownloadUrl(track: Track?): String {
        return ""
    }

    override fun statDownLoadCDN(cdnData: CdnCollectDataForPlay?) {

    }

    companion object {
        private val TAG = "PlayerRequestProviderIm"
    }
}
