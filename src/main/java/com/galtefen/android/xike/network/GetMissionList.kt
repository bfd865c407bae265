/*
 * Loads the mission entrance data from the service with no arguments and returns the Retrofit
 * response unchanged.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.xike.model.info.MissionInfo
import retrofit2.Response

suspend fun FlowService.getMissionList(): Response<ResponseInfo<MissionInfo>> {
    return getService().getMissionEntrance()
}
