/*
 * Builds JSON request bodies and calls the shared ApiService for the home dialog, paid playback,
 * account, live-benefit, album, H5 offline and invite requests. Each suspend function returns the
 * Retrofit Response as it is, so the caller must check the HTTP status and the ResponseInfo or
 * DataResponse envelope. Bodies are built fresh on every call. Only getPaidPlayInfo chooses its
 * own URL. Account state is read from AccountManager at the moment of the call.
 */
package com.galtefen.android.xike.network

import app.account.AccountManager
import app.network.api.ApiService
import app.util2.RunMode
import app.util2.ServerConfig
import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.h5offline.bean.OffLineResponse
import com.galtefen.android.xike.model.info.AlbumMeaningInfo
import com.galtefen.android.xike.model.info.DataResponse
import com.galtefen.android.xike.model.info.HomeDialogInfo
import com.galtefen.android.xike.model.info.InvitePositionInfo
import com.galtefen.android.xike.model.info.PersonInfo
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.model.info.UserVipInfo
import com.galtefen.android.xike.model.info.LiveQueryBenefit
import com.galtefen.android.xike.model.player.PlayInfo
import retrofit2.Response

/**
 * @Describe:  xike项目请求的api (the request layer under FlowApi)
 */
object FlowService {

    /**
     * The single ApiService that FlowApi creates, shared by every call.
     */
    @get:JvmName("serviceValue") val service: ApiService get() = FlowApi.getApiService()

    fun getService(): ApiService = service

    /**
     * Read from FlowApi on every call rather than cached here.
     */
    fun getBaseUrl(): String = FlowApi.baseUrl

    suspend fun getOperationInfo(): Response<ResponseInfo<HomeDialogInfo>> {
        val params = JsonObject()
        // These codes are sent as JSON strings, not numbers; platformType and appCode match the
        // values in queryInvite.
        params.addProperty("resourceType", "2")
        params.addProperty("platformType", "1")
        params.addProperty("appCode", "3")
        return service.queryHomeDialog(params)
    }

    /**
     * 获取付费听数据
     */
    suspend fun getPaidPlayInfo(trackId: Long?, albumId: Long?): Response<ResponseInfo<PlayInfo>> {
        val params = JsonObject()
        // Gson writes a null Number as JSON null, so trackId and albumId are always present as
        // keys even when either one is absent.
        params.addProperty("trackId", trackId)
        params.addProperty("albumId", albumId)
        // action, trackQualityLevel and language are fixed codes sent with every paid-play
        // request.
        params.addProperty("action", 1)
        params.addProperty("trackQualityLevel", 1)
        params.addProperty("language", 0)
        // uid is sent whatever the login state.
        params.addProperty("uid", AccountManager.currentAccountId)
        // The play URL is built in full here rather than taken from the service, so switching run
        // mode changes the host for this call alone: mode one uses the production host and every
        // other mode uses the test host.
        val url = if (RunMode.isModeOne()) {
            "https://mpay.${ServerConfig.getDomainName()}.com/xmkp-xike-platform/track/trackRecord/playPayTrack?device=android"//线上
        } else {
            "https://mpay.dev.test.${ServerConfig.getDomainName()}.com/xmkp-xike-platform/track/trackRecord/playPayTrack?device=android"//测试
        }
        return service.fetchPlayInfoFromUrl(url, params)
    }

    /**
     * campId is passed unchanged; the answer comes in a DataResponse envelope, not in
     * ResponseInfo.
     */
    suspend fun getSemesterIdByCampId(campId: String): Response<DataResponse<Long>> {
        return service.querySemesterId(campId)
    }

    suspend fun getUserInfo(): Response<ResponseInfo<UserInfo>> {
        return service.getUserInfo()
    }

    suspend fun getVipInfo(): Response<ResponseInfo<UserVipInfo>> {
        return service.getVipInfo()
    }

    /**
     * Any of the four ids may be null. Gson writes a null String as JSON null, so all four keys
     * are always present.
     */
    suspend fun liveQueryBenefit(
        semesterId: String?,
        roomId: String?,
        opsId: String?,
        campId: String?
    ): Response<ResponseInfo<LiveQueryBenefit>> {
        val params = JsonObject()
        params.addProperty("semesterId", semesterId)
        params.addProperty("roomId", roomId)
        params.addProperty("opsId", opsId)
        params.addProperty("campId", campId)
        val accountManager = AccountManager
        // userId is left out entirely, not sent as null, when no one is logged in.
        if (accountManager.isLoggedIn()) {
            params.addProperty("userId", accountManager.currentAccountId)
        }
        return service.queryLiveBenefit(params)
    }

    suspend fun queryAlbumListByMeaningId(
        meaningId: Long,
        currentPage: Int,
    ): Response<ResponseInfo<AlbumMeaningInfo>> {
        val params = JsonObject()
        params.addProperty("meaningId", meaningId)
        params.addProperty("currentPage", currentPage)
        // The page size is fixed, and currentPage is passed through unchanged, so the caller
        // chooses whether pages start at zero or one.
        params.addProperty("pageSize", 20)
        return service.queryAlbumListByMeaningId(params)
    }

    /**
     * All three values come from the caller; nothing is read from AccountManager here.
     */
    suspend fun queryH5OfflineConfig(
        appName: String,
        userId: String,
        deviceId: String,
    ): Response<ResponseInfo<OffLineResponse>> {
        return service.getH5OfflineConfig(appName, userId, deviceId)
    }

    /**
     * Uses the same platformType and appCode as getOperationInfo, but sends no resourceType.
     */
    suspend fun queryInvite(): Response<ResponseInfo<List<InvitePositionInfo>>> {
        val params = JsonObject()
        params.addProperty("platformType", "1")
        params.addProperty("appCode", "3")
        return service.queryMyPageResourcePosition(params)
    }

    /**
     * Answers in a DataResponse envelope, like getSemesterIdByCampId.
     */
    suspend fun queryPersonInfo(): Response<DataResponse<PersonInfo>> {
        return service.queryPersonInfo()
    }
}
