/*
 * Reports a live room entry tied to an ops id by posting the user, room and ops ids with a fixed
 * type of 1 to the reservation-or-enter endpoint.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import retrofit2.Response

suspend fun FlowService.reportEnterLiveRoomByOpsId(
    userId: String?,
    roomId: String?,
    opsId: String?
): Response<ResponseInfo<JsonObject>> {
    val jsonObject = JsonObject().apply {
        addProperty("userId", userId)
        addProperty("roomId", roomId)
        addProperty("opsId", opsId)
        addProperty("type", 1)
    }
    return getService().reportLiveReservationOrEnter(body = jsonObject)
}
