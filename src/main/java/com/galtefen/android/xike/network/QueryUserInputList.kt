/*
 * Fetches the user info input list without parameters; unlike the sibling calls, its result is
 * wrapped in DataResponse rather than ResponseInfo.
 */
package com.galtefen.android.xike.network

import com.galtefen.android.xike.model.info.DataResponse
import com.galtefen.android.xike.model.info.UserInfoInputData
import retrofit2.Response

suspend fun FlowService.queryUserInputList(): Response<DataResponse<UserInfoInputData>> {
    return getService().queryUserInfoInputList()
}
