/*
 * Posts a behaviour report, tagged with a fixed business line, to a path appended to getBaseUrl().
 */
package com.galtefen.android.xike.model.info

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.network.FlowService
import retrofit2.Response

suspend fun FlowService.reportUserBehaviour(
    strategyId: String?,
    type: String?,
): Response<ResponseInfo<JsonObject>> {
    val request = JsonObject().apply {
        // Unlike in activation, a null strategyId or type is still written, as a key holding JSON
        // null.
        addProperty("strategyId", strategyId)
        addProperty("complete", type)
        addProperty("businessLine", "2")
    }
    return service.postJsonToUrl(
        getBaseUrl() + "qqx/home/reportUserBehaviour",
        request
    )
}
