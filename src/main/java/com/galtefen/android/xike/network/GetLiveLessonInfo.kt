/*
 * Fetches live lesson resources filtered by business type, level, sub-type, semester and camp, all
 * packed into one JSON body.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.model.info.LiveLessonData
import retrofit2.Response

suspend fun FlowService.getLiveLessonInfo(
    businessType: String?,
    levelCode: String?,
    subBusinessType: String?,
    semesterId: String?,
    campId: String?
): Response<ResponseInfo<LiveLessonData>> {
    val jsonObject = JsonObject()
    // Every argument is nullable, and Gson's addProperty stores each null as a JSON null member
    // instead of dropping the key.
    jsonObject.addProperty("businessType", businessType)
    jsonObject.addProperty("levelCode", levelCode)
    jsonObject.addProperty("subBusinessType", subBusinessType)
    jsonObject.addProperty("semesterId", semesterId)
    jsonObject.addProperty("campId", campId)
    return getService().listLiveResourceWithSubType(jsonObject)
}
