/*
 * Appends the banner path to getBaseUrl() with no separator added, and has the service fetch
 * questionnaire info from that full URL.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.xike.model.home.NpsQuestionnaireInfo
import retrofit2.Response

suspend fun FlowService.queryPlanPageBottomBanner(): Response<ResponseInfo<NpsQuestionnaireInfo>> {
    val requestUrl = "${getBaseUrl()}qqx/home/queryPlanPageBottomBanner"
    return getService().queryPlanPageBottomBanner(requestUrl)
}
