/*
 * Loads an album's detail and then its track list page by page through FlowApi flows launched in
 * viewModelScope, and publishes the results as LiveData. setAlbumId resets the paging state and
 * checks the id before loadAlbumDetail runs. A successful detail load requests page 1, sorted by
 * Store.Player's order, and loadMore moves pageNo forward to fetch the next page. reachedEnd and
 * loading stop loadMore from sending extra requests. Each value posted to tracks holds only the
 * page just fetched, not all pages so far.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.player.TrackBean
import com.galtefen.android.xike.model.player.TracksRequest
import com.galtefen.android.xike.network.FlowApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

class AudioPlayerListViewModel : ViewModel() {

    /**
     * Set from each page's size, so it can only become true once a page arrives.
     */
    var reachedEnd = false//是否已经是最后一页
    private var loading = false//是否正在加载下一页数据
    var albumId: Long = -1
        private set
    private val mutableAlbum = MutableLiveData<Album?>()
    val album: LiveData<Album?> = mutableAlbum
    private val mutableTracks = MutableLiveData<List<TrackBean>>()
    val tracks: LiveData<List<TrackBean>> = mutableTracks

    private val mutableExpireTime = MutableLiveData<Long>()
    val expireTime: LiveData<Long> = mutableExpireTime

    private val mutableLoading = MutableLiveData<Boolean>()
    private val mutableError = MutableLiveData<String>()
    val error: LiveData<String> = mutableError
    /**
     * The page the latest track request asked for, starting at 1.
     */
    var pageNo = 1
        private set
    private val mutableLoadMore = MutableLiveData<Boolean>()
    private fun loadAlbumDetail(albumId: Long) {
        UtilLog.d(TAG, "loadAlbumDetail: albumId=$albumId")
        FlowApi.getAlbumDetail(albumId)
            .flowOn(Dispatchers.IO)
            .doOnNext {
                val albumDetail = it.data?.albumDetail
                if (albumDetail == null) {
                    mutableAlbum.value = null
                    return@doOnNext
                }
                mutableAlbum.value = albumDetail
                val authInfo = it.data?.userAuthInfo
                val authorizedType = authInfo?.authorizedType
                // The expire time is posted only when authorizedType is -1 and a time is present;
                // otherwise expireTime keeps its earlier value.
                if (authInfo != null && authorizedType == -1 && authInfo.expireTime != null) {
                    mutableExpireTime.value = authInfo.expireTime
                }
                // Page 1 here, because setAlbumId has just reset pageNo.
                loadTrackList(albumDetail, Store.Player.isOrderAsc())
            }
            .doOnError {
                UtilLog.e(TAG, it)
                mutableLoading.value = false
                mutableAlbum.value = null
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun loadMore(_album: Album?, orderByAsc: Boolean) {
        // For example, while page 2 is still loading, a second call returns here and pageNo stays
        // at 2.
        if (reachedEnd || loading) return
        loading = true
        mutableLoadMore.value = true
        pageNo++
        loadTrackList(_album, orderByAsc)
    }

    private fun loadTrackList(_album: Album?, orderByAsc: Boolean) {
        val request = TracksRequest().apply {
            // With no album, both ids are sent as 0.
            this.albumId = _album?.albumId ?: 0
            this.albumUid = _album?.albumUid ?: 0
            this.pageNo = this@AudioPlayerListViewModel.pageNo
            this.orderByAsc = orderByAsc
        }
        FlowApi.queryTrackListByAlbumIdAndUid(request)
            .doOnNext {
                val trackRecordList = it.data?.trackRecordList ?: emptyList()
                if (trackRecordList.isNotEmpty()) {
                    // fewer than 20 tracks means this was the last page
                    reachedEnd = trackRecordList.size < 20
                    mutableTracks.value = trackRecordList
                } else {
                    // An empty later page leaves tracks unchanged, while an empty first page posts
                    // an empty list so observers can show that there are no tracks.
                    if(pageNo == 1){
                        mutableTracks.value = emptyList()
                    }
                    reachedEnd = true
                }
                mutableLoading.value = false
                mutableLoadMore.value = false
                loading = false
            }
            .doOnError {
                UtilLog.e(TAG, it)
                mutableLoading.value = false
                mutableLoadMore.value = false
                loading = false
                // Steps pageNo back only if no newer request has changed it. For example, if page
                // 3 fails, pageNo returns to 2 and the next loadMore asks for page 3 again; page 1
                // is never rolled back.
                if (pageNo == request.pageNo && pageNo > 1) pageNo--
                mutableTracks.value = null
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Resets the paging state before the check, so even an invalid id clears the previous album's
     * paging. A null id is stored as -1, and zero or negative ids are stored as given.
     */
    fun setAlbumId(_albumId: Long?) {
        albumId = _albumId ?: -1
        mutableLoading.value = true
        pageNo = 1
        reachedEnd = false
        loading = false
        if (_albumId == null || _albumId <= 0) {
            mutableLoading.value = false
            mutableError.value = "专辑ID无效"
            return
        }
        loadAlbumDetail(_albumId)
    }

    companion object {
        private const val TAG = "AudioPlayerListViewModel"
    }
}
