/*
 * Requests one album's details by passing a JSON body to the service and returning the raw
 * Retrofit response.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.info.AlbumDetailInfo
import retrofit2.Response

suspend fun FlowService.getAlbumDetail(albumId: Long): Response<ResponseInfo<AlbumDetailInfo>> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("albumId", albumId)
    // The device token is read from the shared application holder each time this is called.
    jsonObject.addProperty("deviceId", MainApplication.holder.deviceToken)
    return getService().getAlbumDetail(jsonObject)
}
