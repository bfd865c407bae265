package com.galtefen.android.xike.model.info

import com.google.gson.JsonObject
import retrofit2.Response

/**
 * Callers build the whole payload; this function adds no fields.
 */
suspend fun reportOperationInfo(
    info: JsonObject
): Response<JsonObject> {
    // The service's first parameter keeps its default value
    return FlowApi.service.reportOperationInfo(body = info)
}
