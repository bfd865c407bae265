package com.galtefen.android.xike.model.info

import com.google.gson.JsonObject
import com.galtefen.android.xike.network.FlowService
import retrofit2.Response

/**
 * Callers build the whole payload; nothing is added here.
 */
suspend fun FlowService.reportUser(info: JsonObject): Response<JsonObject> {
    // The service's first parameter keeps its default value
    return service.reportUser(body = info)
}
