/*
 * Builds a device activation body that always names the Android OS and adds each identifier only
 * when present, then sends it through activateUser.
 */
package com.galtefen.android.xike.model.info

import com.google.gson.JsonObject
import com.galtefen.android.xike.network.FlowService
import com.galtefen.android.xike.model.info.DataResponse
import retrofit2.Response

suspend fun FlowService.reportUserActivation(
    deviceID: String?,
    androidID: String?,
    oaid: String?,
    userAgent: String?,
): Response<DataResponse<String>> {
    val parameterBody = JsonObject().apply {
        addProperty("deviceOsType", "android")
        // isNullOrEmpty treats null and "" alike, so a null or empty identifier leaves its key out
        // entirely instead of writing a JSON null.
        if (deviceID.isNullOrEmpty().not()) {
            addProperty("deviceId", deviceID)
        }
        if (androidID.isNullOrEmpty().not()) {
            addProperty("androidId", androidID)
        }
        if (oaid.isNullOrEmpty().not()) {
            addProperty("oaid", oaid)
        }
        if (userAgent.isNullOrEmpty().not()) {
            addProperty("userAgent", userAgent)
        }
    }
    return service.activateUser(parameterBody)
}
