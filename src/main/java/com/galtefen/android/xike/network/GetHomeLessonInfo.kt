/*
 * Loads home lesson data through the service's CMS call, wrapped in DataResponse rather than
 * ResponseInfo.
 */
package com.galtefen.android.xike.network

import com.galtefen.android.xike.model.info.DataResponse
import com.galtefen.android.xike.model.info.HomeInfo
import retrofit2.Response

suspend fun FlowService.getHomeLessonInfo(): Response<DataResponse<HomeInfo>> {
    return getService().getCmsHomeInfo()
}
