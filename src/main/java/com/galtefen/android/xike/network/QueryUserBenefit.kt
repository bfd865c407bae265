/*
 * Forwards a caller-built JSON body unchanged to the benefits endpoint, so the caller must supply
 * every field the server expects.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.model.info.BenefitsData
import retrofit2.Response

suspend fun FlowService.queryUserBenefit(jsonObject: JsonObject): Response<ResponseInfo<BenefitsData>> {
    return getService().queryUserBenefits(body = jsonObject)
}
