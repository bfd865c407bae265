/*
 * Fetches one page of an album's track list by copying the album, track, paging and ordering
 * fields from the request into a JSON body, then adding a fixed size, a fixed quality level and
 * the current account id.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.model.player.TracksInfo
import com.galtefen.android.xike.model.player.TracksRequest
import app.account.AccountManager
import retrofit2.Response

suspend fun FlowService.queryTrackListByAlbumIdAndUid(request: TracksRequest): Response<ResponseInfo<TracksInfo>> {
    val jsonObject = JsonObject().apply {
        addProperty("albumId", request.albumId)
        addProperty("trackId", request.trackId)
        addProperty("currentPage", request.pageNo)
        // Page size is fixed, so callers pick only the page number through pageNo.
        addProperty("pageSize", 20)
        addProperty("albumUid", request.albumUid)
        addProperty("qualityLevel", 1)
        addProperty("asc", request.orderByAsc)
        addProperty("uid", AccountManager.currentAccountId)
    }
    return getService().queryTrackListByAlbum(body = jsonObject)
}
