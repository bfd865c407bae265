/*
 * Reports an add-teacher popup for a camp and business type by posting both in a JSON body along
 * with a fixed app code string.
 */
package com.galtefen.android.xike.network

import com.google.gson.JsonObject
import com.galtefen.android.xike.model.info.BaseResponse
import retrofit2.Response

suspend fun FlowService.reportAddTeacherDialog(campId: Long, businessType: Int): Response<BaseResponse> {
    val jsonObject = JsonObject().apply {
        addProperty("campId", campId)
        addProperty("businessType", businessType)
        addProperty("appCode", "3")
    }
    return getService().reportAddTeacherPopWindow(body = jsonObject)
}
