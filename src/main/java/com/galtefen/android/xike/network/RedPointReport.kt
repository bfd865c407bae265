/*
 * Sends a red point report built from a fixed bean, so every call posts the same type and platform
 * values.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.xike.model.subscribe.RedPointReportBean
import com.galtefen.android.xike.model.subscribe.RedPointReportInfo
import retrofit2.Response

suspend fun FlowService.redPointReport(): Response<ResponseInfo<RedPointReportInfo>> {
    val bean = RedPointReportBean(type = "2", platform = "Android")
    return getService().redPointReport(bean = bean)
}
