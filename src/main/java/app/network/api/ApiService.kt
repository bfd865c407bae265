/*
 * Declares the Retrofit endpoints the app calls, each a suspend function returning a Retrofit
 * Response that wraps ResponseInfo, DataResponse, BaseResponse or a raw JsonObject. A path is
 * either fixed, built around a {gateway} segment, or passed whole through @Url. The companion's
 * demoteState picks the gateway segment. Because getGateway() is the default value of each gateway
 * parameter, it is evaluated again on every call, so changing demoteState redirects all later
 * gateway requests. Most bodies are loose JsonObject values, so their field names are checked only
 * by the server.
 */
package app.network.api

import com.talreto.common.android.lib.network.ResponseInfo
import com.talreto.common.android.lib.util.UtilLog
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
import com.galtefen.android.xike.model.subscribe.RedPointReportBean
import com.galtefen.android.xike.model.subscribe.RedPointReportInfo
import com.galtefen.android.xike.model.subscribe.SubscribeInfo
import com.galtefen.android.xike.tool.update.GrayUpdateData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
  /**
   * API网关需要
   * qqx or ort
   */
  companion object {
    /**
     * Gateway switch shared by every caller. It starts at -1, and any value except 1, this initial
     * one included, makes getGateway() choose "qqx".
     */
    var demoteState: Int = -1

    /**
     * Logs the current state on each call, then maps demoteState to the path segment. With 1,
     * /{gateway}/xkUser/queryUserInfo becomes /ort/xkUser/queryUserInfo; with -1 or 0 it becomes
     * /qqx/xkUser/queryUserInfo.
     */
    fun getGateway(): String {
      UtilLog.d("ApiInterface", "QMDemoteApi = $demoteState")
      return if (demoteState == 1) "ort" else "qqx"
    }
  }

  /**
   * @param  url  动态传入 url
   */
  @POST
  suspend fun postJsonToUrl(
    @Url url: String,
    @Body body: JsonObject
  ): Response<ResponseInfo<JsonObject>>

  /**
   * 灰度版本查询
   */
  @GET("/xmkp-xike-platform/xkHome/updateRemind")
  suspend fun getUpdateRemind(): Response<ResponseInfo<GrayUpdateData>>

  /**
   * Posts a caller-built JSON body to a fixed platform path. As with the other Response-returning
   * calls, an HTTP error status comes back inside the Response rather than as an exception, so
   * callers must check the Response before reading its body.
   */
  @POST("/xmkp-xike-platform/dataTag/enterLiveRoom")
  suspend fun enterLiveRoom(
    @Body body: JsonObject
  ): Response<ResponseInfo<JsonObject>>

  /**
   * app-公共-查询权益
   * 自定义带 uid 与业务线的权益
   */
  @POST("/{gateway}/user/queryBenefitsByUidAndBusiness")
  suspend fun queryUserBenefits(
    @Path("gateway") gateway: String = ApiService.getGateway(),
    @Body body: JsonObject
  ): Response<ResponseInfo<BenefitsData>>

  /**
   * 直播-查询权益
   */
  @POST("/xmkp-xike-platform/live/queryBenefit")
  suspend fun queryLiveBenefit(
    @Body body: JsonObject
  ): Response<ResponseInfo<LiveQueryBenefit>>

  /**
   * Takes no arguments and parses the reply into ResponseInfo of MissionInfo.
   */
  @GET("/xmkp-xike-platform/mission/missionEntrance")
  suspend fun getMissionEntrance(): Response<ResponseInfo<MissionInfo>>

  // 课程订阅
  @GET("/{gateway}/xkHome/subscriptionList")
  suspend fun fetchSubscription(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<ResponseInfo<SubscribeInfo>>

  // 播放历史: the tree names no path for these two; these are the ones the backend stand-in serves
  @GET("/{gateway}/xkListen/bookHistory")
  suspend fun getBookHistory(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<ResponseInfo<HistoryInfo>>

  /**
   * Follows the same gateway rule as getBookHistory but parses into HistoryFilterInfo.
   */
  @GET("/{gateway}/xkListen/filterHistory")
  suspend fun getFilterHistory(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<ResponseInfo<HistoryFilterInfo>>

  // 首页数据
  @POST("/xmkp-xike-platform/album/home/loadPageContent")
  suspend fun loadHomePageContent(
    @Body body: JsonObject
  ): Response<ResponseInfo<HomePageInfo>>

  // 离线h5配置
  @GET("/xmkp-h5offline-platform/h5Offline/app/config")
  suspend fun getH5OfflineConfig(
    @Query("appName") appName: String,
    @Query("userId") userId: String,
    @Query("deviceId") deviceId: String
  ): Response<ResponseInfo<OffLineResponse>>

  // 检查是否拉起听课页
  @GET("/xmkp-xike-platform/xkHome/isGotoLessonPage")
  suspend fun checkGotoLessonPage(): Response<ResponseInfo<LessonJumpInfo>>

  // 客服配置
  @GET("/xmkp-xike-platform/qrcode/customerServiceWeCom")
  suspend fun getCustomerServiceWeCom(): Response<ResponseInfo<CustomerServiceInfo>>

  // 红点上报
  @POST("/{gateway}/xkUserLog/report")
  suspend fun redPointReport(
    @Path("gateway") gateway: String = ApiService.getGateway(),
    @Body bean: RedPointReportBean
  ): Response<ResponseInfo<RedPointReportInfo>>

  // 更新用户信息
  @POST("/{gateway}/xkUser/updateUserInfo")
  suspend fun updateUserInfo(
    @Path("gateway") gateway: String = ApiService.getGateway(),
    @Body body: JsonObject
  ): Response<BaseResponse>

  /**
   * 首次上报
   */
  @POST("/xmkp-xike-platform/xkHome/firstReport")
  suspend fun reportFirstLaunch(
    @Body body: JsonObject
  ): Response<JsonObject>

  @POST("/xmkp-xike-platform/album/detail/getAlbumDetail")
  suspend fun getAlbumDetail(
    @Body body: JsonObject
  ): Response<ResponseInfo<AlbumDetailInfo>>

  @GET
  suspend fun queryPlanPageBottomBanner(
    @Url url: String,
    @Query("businessLine") businessLine: String = "2"
  ): Response<ResponseInfo<NpsQuestionnaireInfo>>

  @POST("/xmkp-xike-platform/user/resource/query")
  suspend fun queryHomeDialog(
    @Body body: JsonObject
  ): Response<ResponseInfo<HomeDialogInfo>>

  /**
   * The gateway segment defaults to getGateway(), read at call time.
   */
  @GET("/{gateway}/user/queryInfiniteVipBenefit")
  suspend fun getVipInfo(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<ResponseInfo<UserVipInfo>>

  @GET("/{gateway}/xkUser/queryUserInfo")
  suspend fun getUserInfo(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<ResponseInfo<UserInfo>>

  @POST
  suspend fun fetchPlayInfoFromUrl(
    @Url url: String,
    @Body body: JsonObject
  ): Response<ResponseInfo<PlayInfo>>

  /**
   * The path carries a fixed qqx platform prefix instead of the {gateway} segment, so demoteState
   * does not change where this request goes.
   */
  @POST("/xmkp-qqx-platform/speech/enterPlaybackRoom")
  suspend fun enterPlaybackRoom(
    @Body body: JsonObject
  ): Response<BaseResponse>

  // 首页cms数据接口
  @GET("/xmkp-xike-platform/xkHome/cms/homeInfo")
  suspend fun getCmsHomeInfo(): Response<DataResponse<HomeInfo>>

  // 按专辑查询声音列表
  @POST("/xmkp-xike-platform/track/album/queryTrackListByAlbumIdAndUid")
  suspend fun queryTrackListByAlbum(
    @Body body: JsonObject
  ): Response<ResponseInfo<TracksInfo>>

  @POST("/xmkp-qqx-wrapper/user/resource/addTeacher/popWindow/query")
  suspend fun queryAddTeacherPopWindow(
    @Body body: JsonObject
  ): Response<ResponseInfo<AddTeacherDialogInfo>>

  @GET("/xmkp-xike-platform/xkUser/queryUserCampsInfo")
  suspend fun queryUserCampsInfo(): Response<ResponseInfo<QueryUserListInfo>>

  /**
   * Returns DataResponse rather than ResponseInfo, so callers unwrap a different envelope type
   * here.
   */
  @GET("/{gateway}/xkUser/queryProfessionListV2")
  suspend fun queryUserInfoInputList(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<DataResponse<UserInfoInputData>>

  /**
   * The /qqx segment is written into the path, so unlike gateway calls this one is not moved to
   * /ort when demoteState is 1.
   */
  @POST("/qqx/aso/userActivation")
  suspend fun activateUser(@Body body: JsonObject): Response<DataResponse<String>>

  @GET("/{gateway}/xkUser/queryPersonInfo")
  suspend fun queryPersonInfo(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<DataResponse<PersonInfo>>

  /**
   * Reads from the listening-info path and parses HomePageInfoBean. getCmsHomeInfo and
   * loadHomePageContent are separate home-data calls, each with its own result type.
   */
  @GET("/{gateway}/xkListen/listeningInfo")
  suspend fun getHomeInfo(
    @Path("gateway") gateway: String = ApiService.getGateway()
  ): Response<ResponseInfo<HomePageInfoBean>>

  @POST("/xmkp-xike-platform/track/trackRecord/querySampleTrack")
  suspend fun querySampleTrack(
    @Body body: JsonObject
  ): Response<ResponseInfo<PlayInfo>>

  /**
   * 加老师浮窗上报
   * @param body
   */
  @POST("/xmkp-qqx-wrapper/user/resource/addTeacher/popWindow/report")
  suspend fun reportAddTeacherPopWindow(@Body body: JsonObject): Response<BaseResponse>

  /**
   * 邀请相关
   */
  @POST("/xmkp-xike-platform/user/resource/queryMyPageResourcePosition")
  suspend fun queryMyPageResourcePosition(
    @Body body: JsonObject
  ): Response<ResponseInfo<List<InvitePositionInfo>>>

  /**
   * Posts to the same /{gateway}/xkUserLog/report path as redPointReport, but with a free-form
   * JsonObject body and an untyped JsonObject reply.
   */
  @POST("/{gateway}/xkUserLog/report")
  suspend fun reportUser(
    @Path("gateway") gateway: String = ApiService.getGateway(),
    @Body body: JsonObject
  ): Response<JsonObject>

  /**
   * bizTypeList is sent as one string query value, so several types must be placed in that single
   * string. The reply is a list of AddTeacherInfo.
   */
  @GET("/xmkp-xike-platform/xkUser/listBizAddTeacherDetail")
  suspend fun listBizAddTeacherDetail(
    @Query("bizTypeList") bizTypeList: String
  ): Response<ResponseInfo<List<AddTeacherInfo>>>

  /**
   * campId goes as a query parameter, and the semester id comes back as a Long inside
   * DataResponse.
   */
  @GET("/xmkp-xike-platform/dataTag/querySemesterId")
  suspend fun querySemesterId(
    @Query("campId") campId: String
  ): Response<DataResponse<Long>>

  /**
   * Also routed through the gateway segment; the reply is kept as a raw JsonObject.
   */
  @POST("/{gateway}/home/userResourceReport")
  suspend fun reportOperationInfo(
    @Path("gateway") gateway: String = ApiService.getGateway(),
    @Body body: JsonObject
  ): Response<JsonObject>

  /**
   * 上报预约直播、进入直播
   */
  @POST("/xmkp-xike-platform/live/reservedOrEnterLiveReport")
  suspend fun reportLiveReservationOrEnter(
    @Body body: JsonObject
  ): Response<ResponseInfo<JsonObject>>

  /**
   * 按子类型查询等级资源数据
   */
  @POST("/xmkp-xike-platform/book/resource/listLevelResourceWithSubType")
  suspend fun listLevelResourceWithSubType(
    @Body body: JsonObject
  ): Response<ResponseInfo<LessonData>>

  /**
   * Uses the xmkp-growth-activity path prefix rather than the xike platform prefix used by most
   * calls here.
   */
  @POST("/xmkp-growth-activity/checkInActivity/todayFinishedPopup")
  suspend fun getTodayFinishedPopup(
    @Body body: JsonObject
  ): Response<ResponseInfo<TodayFinishedPopup>>

  /**
   * Same listing path family as listLevelResourceWithSubType, but parses live lesson data.
   */
  @POST("/xmkp-xike-platform/book/resource/listLiveResourceWithSubType")
  suspend fun listLiveResourceWithSubType(@Body body: JsonObject): Response<ResponseInfo<LiveLessonData>>

  @POST("/xmkp-xike-platform/album/meaning/queryAlbumListByMeaningId")
  suspend fun queryAlbumListByMeaningId(@Body body: JsonObject): Response<ResponseInfo<AlbumMeaningInfo>>

  /**
   * Unlike the other two listing calls, the data is a bare list of LessonLevelBean.
   */
  @POST("/xmkp-xike-platform/book/resource/listLevelInfoWithSubType")
  suspend fun listLevelInfoWithSubType(@Body body: JsonObject): Response<ResponseInfo<List<LessonLevelBean>>>
}
