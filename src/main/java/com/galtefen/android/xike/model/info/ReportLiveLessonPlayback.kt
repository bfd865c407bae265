/*
 * Packs a room identifier and a user identifier into a JSON body and posts it through the
 * service's enterPlaybackRoom call, returning the raw Retrofit response.
 */
package com.galtefen.android.xike.model.info

import com.google.gson.JsonObject
import com.galtefen.android.xike.network.FlowService
import com.galtefen.android.xike.model.info.BaseResponse
import retrofit2.Response

suspend fun FlowService.reportLiveLessonPlayback(
    roomId: String,
    userId: String
): Response<BaseResponse> {
    val parameterBody = JsonObject().apply {
        addProperty("roomId", roomId)
        addProperty("userId", userId)
    }
    return service.enterPlaybackRoom(parameterBody)
}
