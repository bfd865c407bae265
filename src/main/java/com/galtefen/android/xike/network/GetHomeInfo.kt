/*
 * Loads home data by calling the service directly with no parameters and returning its Retrofit
 * response as is.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.xike.container.ting.HomePageInfoBean
import retrofit2.Response

suspend fun FlowService.getHomeInfo(): Response<ResponseInfo<HomePageInfoBean>> {
    return getService().getHomeInfo()
}
