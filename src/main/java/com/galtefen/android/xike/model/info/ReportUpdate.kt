package com.galtefen.android.xike.model.info

import com.google.gson.JsonObject
import retrofit2.Response

suspend fun reportUpdate(info: JsonObject): Response<JsonObject> {
    // Sends the caller's JSON unchanged to the service's reportFirstLaunch call.
    return FlowApi.service.reportFirstLaunch(info)
}
