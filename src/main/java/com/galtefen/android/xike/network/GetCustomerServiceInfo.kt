/*
 * Fetches customer-service contact info by calling the service directly with no body and returning
 * its response as is.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.xike.model.info.CustomerServiceInfo
import retrofit2.Response

suspend fun FlowService.getCustomerServiceInfo(): Response<ResponseInfo<CustomerServiceInfo>> {
    return getService().getCustomerServiceWeCom()
}
