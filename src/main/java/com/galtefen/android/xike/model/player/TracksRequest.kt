package com.galtefen.android.xike.model.player

/**
 * @property albumId 专辑id
 * @property albumUid 专辑uid
 * @property trackId 音轨id
 * @property pageNo 页号，默认1
 * @property orderByAsc 是否升序，默认true
 */
class TracksRequest {
    companion object {
        const val DEFAULT_PAGE_SIZE = 20 // 默认分页大小
    }

    var orderByAsc = true
    var albumId = 0L
    var albumUid = 0L
    /**
     * Nullable, but starts at 0 rather than null.
     */
    var trackId: Long? = 0L
    /**
     * Pages count from 1.
     */
    var pageNo = 1 // 页号，默认1
}
