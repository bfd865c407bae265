/*
 * Fetches level resources for a business type, level code and sub-type, packed into one JSON body
 * for the service.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.model.info.LessonData
import retrofit2.Response

suspend fun FlowService.getLessonInfo(
    businessType: String,
    levelCode: String?,
    subBusinessType: String
): Response<ResponseInfo<LessonData>> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("businessType", businessType)
    // A null levelCode is still added, and Gson stores it as a JSON null member.
    jsonObject.addProperty("levelCode", levelCode)
    jsonObject.addProperty("subBusinessType", subBusinessType)
    return getService().listLevelResourceWithSubType(jsonObject)
}
