/*
 * Reports a user entering a live room by posting the user and room ids as JSON; a null id is sent
 * as JSON null.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import retrofit2.Response

suspend fun FlowService.reportEnterLiveRoom(userId: String?, roomId: String?): Response<ResponseInfo<JsonObject>> {
    val jsonObject = JsonObject().apply {
        addProperty("userId", userId)
        addProperty("roomId", roomId)
    }
    return getService().enterLiveRoom(body = jsonObject)
}
