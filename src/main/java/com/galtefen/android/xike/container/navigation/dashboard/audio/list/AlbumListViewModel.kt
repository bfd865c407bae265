/*
 * Holds the paged album list for one category and hands it to the screen through LiveData.
 * loadCategory sets the title and id and then starts a fresh load, and later calls with more =
 * true fetch the following pages. Each response arrives in doOnNext. That callback updates last,
 * the title, the running loadedAlbums list and albums, which carries only the newest page, and
 * then clears the loading flags. pageIndex, last and loadingMore are shared between calls and gate
 * which request may start next.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talreto.common.android.lib.network.ResponseInfo
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.model.AlbumSimple
import com.galtefen.android.xike.model.info.AlbumMeaningInfo
import com.galtefen.android.xike.network.FlowApi

import kotlinx.coroutines.flow.launchIn

class AlbumListViewModel : ViewModel() {

    /**
     * Becomes true when the server reports the last page or the response has no data, and blocks
     * load-more until a fresh load resets it.
     */
    var last = false
        private set
    private var loadingMore = false
    private val titleData = MutableLiveData<String>()
    val title: LiveData<String> = titleData
    var albumId = -1L
        private set
    private val albumsData = MutableLiveData<List<AlbumSimple>>()
    val albums: LiveData<List<AlbumSimple>> = albumsData
    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData
    private val subtitleData = MutableLiveData<String>()
    private val subtitle: LiveData<String> = subtitleData
    var pageIndex = 1
        private set

    /** Every row loaded so far, so a list rebuilt with a new view still holds the earlier pages. */
    val loadedAlbums = mutableListOf<AlbumSimple>()

    fun loadCategory(title: String, categoryId: String) {
        titleData.value = title
        // A non-numeric id becomes -1L, and that value is still sent to the query.
        albumId = categoryId.toLongOrNull() ?: -1L
        loadAlbumList()
    }

    /**
     * 加载专辑列表
     * @param more 是否加载更多
     */
    fun loadAlbumList(more: Boolean = false) {
        // A load-more is dropped after the last page or while another is in flight, but a fresh
        // load (more = false) always proceeds.
        if (more && (last || loadingMore)) return
        if (!more) {
            // 第一次加载则显示加载布局
            pageIndex = 1
            last = false
            loadingMore = false
            loadingData.value = true
        } else {
            loadingMore = true
            // The page number rises before the request is sent, so after page 1 the first
            // load-more asks for page 2.
            pageIndex++
        }
        FlowApi.queryAlbumListByMeaningId(albumId, pageIndex)
            .doOnNext { it: ResponseInfo<AlbumMeaningInfo> ->
                val albumInfo = it.data
                val albums = albumInfo?.content
                // A response with no data counts as the final page.
                last = albumInfo?.isLast ?: true
                titleData.value = albumInfo?.title ?: ""
                // A fresh load starts the list again, so a reload does not duplicate rows.
                if (pageIndex == 1) loadedAlbums.clear()
                albums?.let { loadedAlbums.addAll(it) }
                // Observers receive only this page's rows, or null, not the accumulated list.
                albumsData.value = albums
                loadingData.value = false
                loadingMore = false
            }.doOnError {
                UtilLog.e(TAG, it)
                loadingData.value = false
                loadingMore = false
                // Observers receive null to signal the failure.
                albumsData.value = null
            }.launchIn(viewModelScope).start()
    }

    companion object {
        private const val TAG = "AlbumListViewModel"
    }

}
