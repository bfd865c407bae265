package com.galtefen.android.xike.model.info

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.model.info.TodayFinishedPopup
import retrofit2.Response

suspend fun todayFinishedPopup(
    businessType: Int,
    lessonCampId: Long?,
    planType: Int,
): Response<ResponseInfo<TodayFinishedPopup>> {
    val parameterBody = JsonObject().apply {
        addProperty("businessType", businessType)
        // campId and planType are mutually exclusive: a camp id suppresses planType; without one,
        // planType is sent instead.
        if (lessonCampId != null) {
            addProperty("campId", lessonCampId)
        } else {
            addProperty("planType", planType)
        }
    }
    return FlowApi.service.getTodayFinishedPopup(parameterBody)
}
