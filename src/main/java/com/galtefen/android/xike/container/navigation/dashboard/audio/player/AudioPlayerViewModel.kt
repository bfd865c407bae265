/*
 * Holds the state of an audio player screen for one album: the album, its selected track, one page
 * of tracks, an access expiry time and error text, all exposed as LiveData. setPlaybackContext
 * stores the album and track ids. loadAlbumDetail then fetches the album with its auth info and
 * chains into findCurTrack to pick the current track. Three loaders page through the same track
 * list endpoint: loadTracks, loadTracksWithPage and loadPreviousPageWithPage. They share
 * currentPage, totalSize, totalPages and reachedLastPage, and each replaces the tracks list rather
 * than appending to it. Requests run in viewModelScope, so they stop when the ViewModel is
 * cleared.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.model.info.AlbumUserAuthBean
import com.galtefen.android.xike.model.player.TrackBean
import com.galtefen.android.xike.model.player.TracksRequest
import com.galtefen.android.xike.network.FlowApi
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import kotlinx.coroutines.flow.launchIn

class AudioPlayerViewModel : ViewModel() {
    private val mutableAlbumId = MutableLiveData<Long>()
    val albumId: LiveData<Long>
        get() = mutableAlbumId

    private val mutableTrackId = MutableLiveData<Long>()
    val trackId: LiveData<Long>
        get() = mutableTrackId

    private val mutableAlbum = MutableLiveData<Album>()
    val album: LiveData<Album>
        get() = mutableAlbum

    private val mutableCurrentTrack = MutableLiveData<TrackBean?>()
    /**
     * findCurTrack writes through this getter; the value becomes null when the requested trackId
     * is not in the returned records.
     */
    val currentTrack: MutableLiveData<TrackBean?>
        get() = mutableCurrentTrack

    private val mutableTracks = MutableLiveData<List<TrackBean>>()
    val tracks: LiveData<List<TrackBean>>
        get() = mutableTracks


    // Pagination state
    var reachedLastPage = false
        private set
    /**
     * loading blocks overlapping next-page requests from loadTracks and loadTracksWithPage, while
     * loadingPrevious is a separate flag, so a previous-page request is not blocked by them.
     */
    private var loading = false
    private var loadingPrevious = false
    val isLoadingPrevious: Boolean
        get() = loadingPrevious
    private var totalSize = 0
    /**
     * Page number sent with the next loadTracks request; every successful non-empty response
     * overwrites it with the page the server reports.
     */
    var currentPage = 1
        private set
    /**
     * Ceiling division of totalSize by the fixed page size of 20, e.g. 45 records give (45 + 19) /
     * 20 = 3 pages.
     */
    private var totalPages = 1




    private val mutableLoading = MutableLiveData<Boolean>()

    private val mutableErrorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?>
        get() = mutableErrorMessage

    private val mutableExpireTime = MutableLiveData<Long?>()
    val expireTime: LiveData<Long?>
        get() = mutableExpireTime

    /**
     * With isLoadMore false this restarts at page 1; with true it advances one page unless the
     * last page was reached or a load is already in flight.
     */
    fun loadTracks(albumId: Long, orderByAsc: Boolean = true, isLoadMore: Boolean = false) {
        if (isLoadMore && (reachedLastPage || loading)) {
            return
        }

        if (!isLoadMore) {
            currentPage = 1
            reachedLastPage = false
            loading = false
            mutableLoading.value = true
        } else {
            loading = true
            // Incremented before the request so pageNo names the next page.
            currentPage++
        }

        val request = TracksRequest()
        request.albumId = albumId
        // 仅在当前没有任何音轨数据时才设置 trackId
        val currentTracks = mutableTracks.value
        // Only the first load, made while no tracks are held, carries the selected trackId; later
        // requests page by number alone.
        if (currentTracks.isNullOrEmpty()) {
            request.trackId = mutableTrackId.value
        }
        request.albumUid = mutableAlbum.value?.albumId ?: 0
        request.orderByAsc = orderByAsc
        // 根据加载类型决定页码
        request.pageNo = currentPage

        FlowApi.queryTrackListByAlbumIdAndUid(request)
            .doOnNext { data ->
                val records = data.data?.trackRecordList ?: emptyList()
                if (records.isNotEmpty()) {
                    currentPage = data.data?.currentPage ?: 1
                    totalSize = data.data?.totalSize ?: 0
                    // 根据 API 响应自动计算总页数
                    // 算法: (总记录 + 每页记录 - 1) / 每页记录
                    totalPages = (totalSize + 20 - 1) / 20
                    // When the server omits isLastPage, a page shorter than 20 records counts as
                    // the last, e.g. 13 records end pagination while exactly 20 do not.
                    reachedLastPage = data.data?.isLastPage ?: (records.size < 20)
                    // The page replaces the list instead of being appended, so observers receive
                    // one page at a time.
                    mutableTracks.value = records
                } else {
                    // An empty page ends pagination, so load-more calls return early until a fresh
                    // load resets the flag.
                    reachedLastPage = true
                    mutableTracks.value = emptyList()
                }
                mutableLoading.value = false
                loading = false
            }
            .doOnError {
                mutableLoading.value = false
                loading = false
                mutableErrorMessage.value = it.message
                    ?: if (isLoadMore) "获取更多音频失败" else "获取音频列表失败"
                mutableTracks.value = emptyList()
            }
            .launchIn(viewModelScope).start()
    }

    /**
     * Loads an explicit page without sending trackId or touching mutableLoading; pages below 1 and
     * calls made while a next-page load runs are ignored.
     */
    fun loadTracksWithPage(albumId: Long, orderByAsc: Boolean, page: Int) {
        if (page < 1 || loading) return

        loading = true

        val request = TracksRequest()
        request.albumId = albumId
        request.albumUid = mutableAlbum.value?.albumId ?: 0
        request.orderByAsc = orderByAsc
        request.pageNo = page


        FlowApi.queryTrackListByAlbumIdAndUid(request)
            .doOnNext { data ->
                val records = data.data?.trackRecordList ?: emptyList()
                if (records.isNotEmpty()) {
                    this@AudioPlayerViewModel.currentPage = data.data?.currentPage ?: 1
                    this@AudioPlayerViewModel.totalSize = data.data?.totalSize ?: 0
                    // 根据 API 响应自动计算总页数
                    // 算法: (总记录 + 每页记录 - 1) / 每页记录
                    this@AudioPlayerViewModel.totalPages = (this@AudioPlayerViewModel.totalSize + 20 - 1) / 20
                    reachedLastPage = data.data?.isLastPage ?: (records.size < 20)
                    mutableTracks.value = records
                } else {
                    reachedLastPage = true
                    mutableTracks.value = emptyList()
                }
                loading = false
            }
            .doOnError {
                loading = false
                mutableErrorMessage.value = it.message ?: "获取音频失败"
                mutableTracks.value = emptyList()
            }
            .launchIn(viewModelScope).start()
    }

    /**
     * Picks its source by what is known: a passed album is shown at once and then refreshed, a
     * positive albumId alone triggers a detail fetch, and otherwise the ids come from the sound
     * the player currently holds.
     */
    fun setPlaybackContext(albumId: Long, album: Album?, trackId: Long?) {
        mutableAlbumId.value = albumId
        mutableTrackId.value = trackId


        when {
            album != null -> {
                // No auth info is passed here, so expireTime is null until loadAlbumDetail
                // supplies the real value.
                updateAlbum(album)
                // findCurTrack also runs again after loadAlbumDetail succeeds, so currentTrack can
                // be set twice.
                findCurTrack(albumId)
                loadAlbumDetail(albumId)
            }

            albumId > 0 -> {
                // 使用 albumId 重新加载详情
                loadAlbumDetail(albumId)
            }

            else -> {
                // 从当前播放器状态恢复信息
                val soundNow = XmPlayerManager.getInstance(MainApplication.getInstance()).currSound
                // Only a Track carries album and track ids; any other sound, or none, leaves the
                // ids stored above.
                if (soundNow is Track) {
                    mutableAlbumId.value = soundNow.albumId
                    mutableTrackId.value = soundNow.dataId.toLong()
                    loadAlbumDetail(soundNow.albumId)
                }
            }
        }
    }


    fun setLoadingPrevious(loading: Boolean) {
        loadingPrevious = loading
    }

    fun updateAlbum(album: Album?, userAuthInfo: AlbumUserAuthBean? = null) {
        mutableAlbum.value = album
        // 仅当 authorizedType == -1 且有过期时间时设置过期时间
        val isUnlimitedVip = userAuthInfo?.authorizedType == -1
        val expire = userAuthInfo?.expireTime
        // Example: authorizedType -1 with an expireTime stores that time, while -1 without one, or
        // any other type, stores null.
        if (isUnlimitedVip && expire != null) {
            mutableExpireTime.value = expire
        } else {
            mutableExpireTime.value = null
        }
    }


    /** 根据总条目数计算总页数 */
    fun computePageCount(itemCount: Int): Int {
        // Ceiling division with a minimum of one page: 0 items give 1, 20 give 1 + 19 / 20 = 1,
        // and 21 give 1 + 20 / 20 = 2.
        return if (itemCount > 0) 1 + (itemCount - 1) / 20 else 1
    }

    /**
     * Queries the album's track list with only albumId and trackId set and picks the current track
     * from the result; errors leave currentTrack unchanged.
     */
    fun findCurTrack(albumId: Long) {
        val request = TracksRequest()
        request.albumId = albumId
        request.trackId = mutableTrackId.value

        FlowApi.queryTrackListByAlbumIdAndUid(request)
            .doOnNext { data ->
                val records = data.data?.trackRecordList ?: emptyList()
                // 如果提供了 trackId，则从列表中查找匹配项
                val matchingTrack = if ((request.trackId ?: 0) > 0) {
                    records.find { it.trackId == request.trackId }
                } else {
                    // 默认为列表中的第一个音轨
                    records[0]
                }
                currentTrack.value = matchingTrack
            }
            .doOnError {
                // 忽略当前音轨加载错误
            }
            .launchIn(viewModelScope).start()

    }

    fun loadAlbumDetail(albumId: Long) {
        FlowApi.getAlbumDetail(albumId)
            .doOnNext { t ->
                val detailData = t.data
                // The detail response carries the album and the user's auth info together, so
                // expireTime is recomputed on each album refresh.
                updateAlbum(detailData?.albumDetail, detailData?.userAuthInfo)
                findCurTrack(albumId)
            }
            .doOnError {
                mutableErrorMessage.value = it.message ?: "获取专辑详情失败"
            }
            .launchIn(viewModelScope).start()

    }

    /**
     * Guards on loadingPrevious rather than loading and leaves reachedLastPage and mutableLoading
     * untouched.
     */
    fun loadPreviousPageWithPage(albumId: Long, orderByAsc: Boolean, page: Int) {
        if (page < 1 || loadingPrevious) return

        // Only the error path below clears this flag; after a success it stays set until
        // setLoadingPrevious(false) is called.
        setLoadingPrevious(true)

        val request = TracksRequest()
        request.albumId = albumId
        request.albumUid = mutableAlbum.value?.albumId ?: 0
        request.orderByAsc = orderByAsc
        request.pageNo = page

        FlowApi.queryTrackListByAlbumIdAndUid(request)
            .doOnNext { data ->
                val records = data.data?.trackRecordList ?: emptyList()
                if (records.isNotEmpty()) {
                    this@AudioPlayerViewModel.currentPage = data.data?.currentPage ?: 1
                    this@AudioPlayerViewModel.totalSize = data.data?.totalSize ?: 0
                    // 根据 API 响应自动计算总页数
                    // 算法: (总记录 + 每页记录 - 1) / 每页记录
                    this@AudioPlayerViewModel.totalPages = (this@AudioPlayerViewModel.totalSize + 20 - 1) / 20
                    mutableTracks.value = records
                } else {
                    mutableTracks.value = emptyList()
                }
            }
            .doOnError {
                setLoadingPrevious(false)
                mutableErrorMessage.value = it.message ?: "获取上一页音频失败"
                mutableTracks.value = emptyList()
            }
            .launchIn(viewModelScope).start()
    }

    companion object
}
