/*
 * Fetches user list info through the service's camps-info query, taking no parameters and
 * returning the response unchanged.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.xike.model.info.QueryUserListInfo
import retrofit2.Response

suspend fun FlowService.queryUserList(): Response<ResponseInfo<QueryUserListInfo>> {
    return getService().queryUserCampsInfo()
}
