/*
 * Lists lesson levels for a business type and sub-type, sending both in a JSON body and returning
 * a list wrapped in ResponseInfo.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.model.info.LessonLevelBean
import retrofit2.Response

suspend fun FlowService.getLessonLevel(
    businessType: String,
    subBusinessType: String
): Response<ResponseInfo<List<LessonLevelBean>>> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("businessType", businessType)
    jsonObject.addProperty("subBusinessType", subBusinessType)
    return getService().listLevelInfoWithSubType(jsonObject)
}
