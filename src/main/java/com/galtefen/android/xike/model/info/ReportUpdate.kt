/*
 * Passes the caller's JSON object unchanged to the service's reportFirstLaunch call and returns
 * its response.
 */
package com.galtefen.android.xike.model.info

import com.google.gson.JsonObject
import com.galtefen.android.xike.network.FlowService
import retrofit2.Response

suspend fun FlowService.reportUpdate(info: JsonObject): Response<JsonObject> {
    return service.reportFirstLaunch(info)
}
