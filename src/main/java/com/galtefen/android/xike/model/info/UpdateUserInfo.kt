package com.galtefen.android.xike.model.info

import com.google.gson.JsonObject
import com.galtefen.android.xike.network.FlowService
import com.galtefen.android.xike.model.info.BaseResponse
import retrofit2.Response

/**
 * The caller's JSON is sent as the body with no fields added.
 */
suspend fun FlowService.updateUserInfo(info: JsonObject): Response<BaseResponse> {
    // The service's first parameter keeps its default value
    return service.updateUserInfo(body = info)
}
