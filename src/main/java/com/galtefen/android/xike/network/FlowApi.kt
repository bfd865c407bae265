/*
 * Exposes one function per backend request: each builds any request body it needs, passes a lambda
 * that calls a service method to getFlow, and returns the resulting Flow. Most calls go through
 * getService, which returns the FlowService object. Subscription, history, update-reminder and
 * add-teacher calls go through getApiService instead, which creates a Retrofit ApiService once and
 * caches it in a volatile field. Some methods build their JSON body when called (queryUserBenefit,
 * updateUserInfo, reportOperationInfo, reportUpdate, reportUser), while others build it inside the
 * getFlow lambda (getAddTeacherDialogInfo, getAddTeacherInfo). getPlayInfo picks between the paid
 * and the free-sample play-info requests.
 */
package com.galtefen.android.xike.network

import android.os.Build
import app.account.AccountManager
import app.network.api.ApiService
import app.util2.RunMode
import app.util2.ServerConfig
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.network.ResponseInfo
import com.talreto.common.android.lib.util.getFlow
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galtefen.android.h5offline.bean.OffLineResponse
import com.galtefen.android.xike.container.ting.HomePageInfoBean
import com.galtefen.android.xike.model.history.HistoryFilterInfo
import com.galtefen.android.xike.model.history.HistoryInfo
import com.galtefen.android.xike.model.home.HomePageInfo
import com.galtefen.android.xike.model.home.NpsQuestionnaireInfo
import com.galtefen.android.xike.model.info.AddTeacherDialogInfo
import com.galtefen.android.xike.model.info.AddTeacherInfo
import com.galtefen.android.xike.model.info.AlbumDetailInfo
import com.galtefen.android.xike.model.info.AlbumMeaningInfo
import com.galtefen.android.xike.model.info.BaseResponse
import com.galtefen.android.xike.model.info.BenefitsData
import com.galtefen.android.xike.model.info.CustomerServiceInfo
import com.galtefen.android.xike.model.info.DataResponse
import com.galtefen.android.xike.model.info.HomeDialogInfo
import com.galtefen.android.xike.model.info.HomeInfo
import com.galtefen.android.xike.model.info.InvitePositionInfo
import com.galtefen.android.xike.model.info.LessonData
import com.galtefen.android.xike.model.info.LessonJumpInfo
import com.galtefen.android.xike.model.info.LessonLevelBean
import com.galtefen.android.xike.model.info.LiveLessonData
import com.galtefen.android.xike.model.info.LiveQueryBenefit
import com.galtefen.android.xike.model.info.MissionInfo
import com.galtefen.android.xike.model.info.PersonInfo
import com.galtefen.android.xike.model.info.QueryUserListInfo
import com.galtefen.android.xike.model.info.TodayFinishedPopup
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.model.info.UserInfoInputData
import com.galtefen.android.xike.model.info.UserVipInfo
import com.galtefen.android.xike.model.player.PlayInfo
import com.galtefen.android.xike.model.player.TracksInfo
import com.galtefen.android.xike.model.player.TracksRequest
import com.galtefen.android.xike.model.subscribe.RedPointReportInfo
import com.galtefen.android.xike.model.subscribe.SubscribeInfo
import com.galtefen.android.xike.tool.update.GrayUpdateData
import com.galtefen.android.xike.model.info.reportLiveLessonPlayback
import com.galtefen.android.xike.model.info.reportOperationInfo
import com.galtefen.android.xike.model.info.reportUpdate
import com.galtefen.android.xike.model.info.reportUser
import com.galtefen.android.xike.model.info.reportUserActivation
import com.galtefen.android.xike.model.info.reportUserBehaviour
import com.galtefen.android.xike.model.info.todayFinishedPopup
import com.galtefen.android.xike.model.info.updateUserInfo
import kotlinx.coroutines.flow.Flow

object FlowApi {

    /**
     * Volatile so that a thread reading service outside the lock in getApiService sees an instance
     * that another thread finished creating inside the lock.
     */
    @Volatile
    private var service: ApiService? = null

    /**
     * Returns the object itself, so FlowApi.instance and FlowApi are the same singleton.
     */
    val instance: FlowApi get() = this

    val baseUrl: String
        get() = if (RunMode.isModeOne()) {
            "https://m.${ServerConfig.getDomainName()}.com/"
        } else {
            "https://m.test.${ServerConfig.getDomainName()}.com/"
        }

    fun queryH5OfflineConfig(appName: String, userId: String, deviceId: String): Flow<ResponseInfo<OffLineResponse>> =
        getFlow { getService().queryH5OfflineConfig(appName, userId, deviceId) }

    fun redPointReport(): Flow<ResponseInfo<RedPointReportInfo>> =
        getFlow { getService().redPointReport() }

    fun queryTrackListByAlbumIdAndUid(request: TracksRequest): Flow<ResponseInfo<TracksInfo>> =
        getFlow { getService().queryTrackListByAlbumIdAndUid(request) }

    fun queryPlanPageBottomBanner(): Flow<ResponseInfo<NpsQuestionnaireInfo>> = getFlow { getService().queryPlanPageBottomBanner() }
    fun queryInvite(): Flow<ResponseInfo<List<InvitePositionInfo>>> = getFlow { getService().queryInvite() }

    fun queryUserList(): Flow<ResponseInfo<QueryUserListInfo>> = getFlow { getService().queryUserList() }

    fun queryUserBenefit(): Flow<ResponseInfo<BenefitsData>> {
        // The body always carries businessTypes as an empty array, i.e. {"businessTypes":[]},
        // since this method takes no arguments to fill it.
        val type = JsonObject().apply {
            add("businessTypes", JsonArray())
        }
        return getFlow { getService().queryUserBenefit(type) }
    }

    fun liveQueryBenefit(
        liveType: String?,
        budget: String?,
        liveId: String?,
        userId: String?
    ): Flow<ResponseInfo<LiveQueryBenefit>> {
        return getFlow { getService().liveQueryBenefit(liveType, budget, liveId, userId) }
    }

    /**
     * currentNodeId may be null and is passed on unchanged.
     */
    fun todayFinishedPopup(type: Int, currentLevel: Int, currentNodeId: Long?): Flow<ResponseInfo<TodayFinishedPopup>> = getFlow {
        // The request takes the level and node first and the type last, unlike this method's
        // parameter order.
        getService().todayFinishedPopup(currentLevel, currentNodeId, type)
    }

    /**
     * Wrapped in DataResponse rather than ResponseInfo, as are queryPersonInfo, getHomeLessonInfo,
     * getSemesterIdByCampId and reportUserActivation, so callers read these results through a
     * different wrapper type.
     */
    fun queryUserInputList(): Flow<DataResponse<UserInfoInputData>> = getFlow { getService().queryUserInputList() }

    fun queryPersonInfo(): Flow<DataResponse<PersonInfo>> = getFlow { getService().queryPersonInfo() }

    fun getPaidPlayInfo(albumId: Long?, trackId: Long?): Flow<ResponseInfo<PlayInfo>> =
        getFlow {
            // Named arguments bind each id to its matching service parameter, whatever order the
            // service declares them in.
            getService().getPaidPlayInfo(trackId = trackId, albumId = albumId)
        }

    /**
     * 免费试听音频信息查询
     *
     * @param albumId 资源包ID
     * @param trackId 音频文件ID
     */
    fun querySampleTrack(albumId: Long?, trackId: Long?): Flow<ResponseInfo<PlayInfo>> =
        getFlow {
            getService().querySampleTrack(trackId = trackId, albumId = albumId)
        }

    fun queryAlbumListByMeaningId(meaningId: Long, type: Int): Flow<ResponseInfo<AlbumMeaningInfo>> =
        getFlow {
            getService().queryAlbumListByMeaningId(meaningId, type)
        }

    /**
     * Both branches return the same Flow type: paid = true goes to getPaidPlayInfo and false to
     * querySampleTrack, each receiving the same albumId and trackId.
     */
    fun getPlayInfo(paid: Boolean, albumId: Long?, trackId: Long?): Flow<ResponseInfo<PlayInfo>> =
        if (paid) {
            // 付费音频
            getPaidPlayInfo(albumId, trackId)
        } else {
            // 免费试听音频
            querySampleTrack(albumId, trackId)
        }

    fun getAlbumDetail(albumId: Long): Flow<ResponseInfo<AlbumDetailInfo>> = getFlow {
        getService().getAlbumDetail(albumId)
    }

    fun getOperationInfo(): Flow<ResponseInfo<HomeDialogInfo>> = getFlow {
        getService().getOperationInfo()
    }

    fun getIsJumpLessonPage(): Flow<ResponseInfo<LessonJumpInfo>> = getFlow {
        getService().getIsJumpLessonPage()
    }

    fun getHomeLessonInfo(): Flow<DataResponse<HomeInfo>> = getFlow { getService().getHomeLessonInfo() }

    fun getLessonInfo(businessType: String, extra: String?, subBusinessType: String): Flow<ResponseInfo<LessonData>> =
        getFlow {
            getService().getLessonInfo(businessType, extra, subBusinessType)
        }

    fun getSemesterIdByCampId(campId: String): Flow<DataResponse<Long>> = getFlow {
        getService().getSemesterIdByCampId(campId)
    }

    fun getLessonLevel(businessType: String, subBusinessType: String): Flow<ResponseInfo<List<LessonLevelBean>>> =
        getFlow {
            getService().getLessonLevel(businessType, subBusinessType)
        }

    /**
     * Unlike most methods here, this goes through getApiService, so the first such call creates
     * and caches the Retrofit ApiService.
     */
    fun fetchSubscription(): Flow<ResponseInfo<SubscribeInfo>> = getFlow {
        getApiService().fetchSubscription()
    }

    fun getBookHistory(): Flow<ResponseInfo<HistoryInfo>> = getFlow {
        getApiService().getBookHistory()
    }

    fun getFilterHistory(): Flow<ResponseInfo<HistoryFilterInfo>> = getFlow {
        getApiService().getFilterHistory()
    }

    fun getLiveLessonInfo(
        liveType: String?,
        liveId: String?,
        roomId: String?,
        userId: String?,
        budget: String?
    ): Flow<ResponseInfo<LiveLessonData>> = getFlow {
        getService().getLiveLessonInfo(liveType, liveId, roomId, userId, budget)
    }

    fun getHomePageInfo(): Flow<ResponseInfo<HomePageInfo>> = getFlow {
        getService().getHomePageInfo()
    }

    fun getHomeInfo(): Flow<ResponseInfo<HomePageInfoBean>> = getFlow {
        getService().getHomeInfo()
    }

    fun getCustomerServiceInfo(): Flow<ResponseInfo<CustomerServiceInfo>> = getFlow {
        getService().getCustomerServiceInfo()
    }

    /**
     * Every parameter defaults to null, so callers name only the fields they change; e.g.
     * updateUserInfo(nickname = "A", sex = " ") sends {"nickname":"A"}, since the blank sex is
     * dropped, and a call with no non-blank argument sends {}.
     */
    fun updateUserInfo(
        nickname: String? = null,
        sex: String? = null,
        profession: String? = null,
        avatar: String? = null,
        wechatNickname: String? = null
    ): Flow<BaseResponse> {
        // The body is built when updateUserInfo is called, outside the getFlow lambda, so the
        // request carries the values passed at that moment.
        val jsonObject = JsonObject()
        // Only non-blank values are sent
        if (!nickname.isNullOrBlank()) {
            jsonObject.addProperty("nickname", nickname)
        }
        if (!sex.isNullOrBlank()) {
            jsonObject.addProperty("sex", sex)
        }
        if (!profession.isNullOrBlank()) {
            jsonObject.addProperty("profession", profession)
        }
        if (!avatar.isNullOrBlank()) {
            jsonObject.addProperty("avatar", avatar)
        }
        if (!wechatNickname.isNullOrBlank()) {
            jsonObject.addProperty("wechatNickname", wechatNickname)
        }
        return getFlow { getService().updateUserInfo(jsonObject) }
    }

    fun reportUserActivation(
        deviceId: String?,
        androidId: String?,
        oaid: String?,
        userAgent: String?
    ): Flow<DataResponse<String>> = getFlow {
        getService().reportUserActivation(deviceId, androidId, oaid, userAgent)
    }

    /**
     * 用户业务数据上报接口
     */
    fun reportUserBehaviour(userId: String?, type: String): Flow<ResponseInfo<JsonObject>> = getFlow {
        getService().reportUserBehaviour(userId, type)
    }

    fun getVipInfo(): Flow<ResponseInfo<UserVipInfo>> = getFlow {
        getService().getVipInfo()
    }

    fun getUserInfo(): Flow<ResponseInfo<UserInfo>> = getFlow {
        getService().getUserInfo()
    }

    fun getMissionList(): Flow<ResponseInfo<MissionInfo>> = getFlow {
        getService().getMissionList()
    }

    /**
     * The body is built inside the getFlow lambda, so it is rebuilt each time the lambda runs;
     * appCode and platformType are fixed strings.
     */
    fun getAddTeacherDialogInfo(businessType: String? = null): Flow<ResponseInfo<AddTeacherDialogInfo>> = getFlow {
        val requestData = JsonObject()
        requestData.addProperty("appCode", "3")
        // businessType is added only when it is non-null; unlike updateUserInfo, an empty or blank
        // string is still sent.
        businessType?.let {
            requestData.addProperty("businessType", businessType)
        }
        requestData.addProperty("platformType", "1")
        getApiService().queryAddTeacherPopWindow(requestData)
    }

    /**
     * The varargs are joined with commas, e.g. getAddTeacherInfo("a", "b") passes "a,b"; with no
     * arguments the joined string is empty.
     */
    fun getAddTeacherInfo(vararg businessTypes: String): Flow<ResponseInfo<List<AddTeacherInfo>>> = getFlow {
        val codes = businessTypes.joinToString(",")
        getApiService().listBizAddTeacherDetail(codes)
    }

    /**
     * id goes in as a JSON number and type as a string, e.g. {"id":5,"type":"x"}.
     */
    fun reportOperationInfo(id: Long, type: String): Flow<JsonObject> {
        val requestData = JsonObject().apply {
            addProperty("id", id)
            addProperty("type", type)
        }
        return getFlow {
            getService().reportOperationInfo(requestData)
        }
    }

    /**
     * id and type pass straight to the service as separate arguments, with no JSON body, unlike
     * reportOperationInfo.
     */
    fun reportAddTeacherDialog(id: Long, type: Int): Flow<BaseResponse> =
        getFlow {
            getService().reportAddTeacherDialog(id, type)
        }

    fun reportLiveLessonPlayback(roomId: String, userId: String): Flow<BaseResponse> =
        getFlow {
            getService().reportLiveLessonPlayback(roomId, userId)
        }

    fun reportEnterLiveRoom(roomId: String?, userId: String?): Flow<ResponseInfo<JsonObject>> =
        getFlow {
            // Named arguments keep roomId and userId from being swapped; both are nullable
            // Strings, so a positional mix-up would still compile.
            getService().reportEnterLiveRoom(roomId = roomId, userId = userId)
        }

    fun reportEnterLiveRoomByOpsId(roomId: String?, userId: String?, opsId: String?): Flow<ResponseInfo<JsonObject>> =
        getFlow {
            getService().reportEnterLiveRoomByOpsId(roomId = roomId, userId = userId, opsId = opsId)
        }

    /**
     * userId is read from AccountManager.currentAccountId when reportUpdate is called, not when
     * the flow runs; operateType is a fixed string.
     */
    fun reportUpdate(): Flow<JsonObject> {
        val json = JsonObject().apply {
            addProperty("operateType", "ANDROID_PUBLISH_HIT")
            addProperty("userId", AccountManager.currentAccountId)
        }
        return getFlow { getService().reportUpdate(json) }
    }

    /**
     * Goes through getApiService, so it shares the lazily created Retrofit service.
     */
    fun appGrayUpdate(): Flow<ResponseInfo<GrayUpdateData>> = getFlow {
        getApiService().getUpdateRemind()
    }

    /**
     * brand joins Build.BRAND and Build.MODEL with one space, e.g. brand "X" and model "Y1" give
     * "X Y1"; platform is always "Android".
     */
    fun reportUser(type: String): Flow<JsonObject> {
        val json = JsonObject().apply {
            addProperty("type", type)
            addProperty("platform", "Android")
            addProperty("brand", Build.BRAND + " " + Build.MODEL)
        }
        return getFlow { getService().reportUser(json) }
    }

    /**
     * Returns the FlowService object itself on every call, with no lazy creation or locking,
     * unlike getApiService.
     */
    private fun getService(): FlowService = FlowService

    /**
     * Double-checked locking: the unlocked null check skips synchronization once the service
     * exists, and the second check inside the lock on FlowApi::class.java stops two threads that
     * both saw null from each creating an instance.
     */
    fun getApiService(): ApiService {
        if (service == null) {
            synchronized(FlowApi::class.java) {
                if (service == null) {
                    // Built from the shared QHttpClient.getRetrofit(), so this service uses that
                    // client's base URL and settings.
                    service = QHttpClient.getRetrofit().create(ApiService::class.java)
                }
            }
        }
        // This object only ever assigns service and never clears it, so it is non-null here and
        // the !! holds.
        return service!!
    }
}
