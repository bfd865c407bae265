/*
 * Loads and shapes the lesson dashboard. getHomeLessonInfo fetches home info, keeps it in
 * homeInfoLiveData and turns it into TypedEntity rows tagged with the companion view-type
 * constants. Those rows go to the caller's callback and to lessonListLiveData. buildDashboardItems
 * sorts lessons by businessType "11" or "4", sets the hasType flags and chooses a set by tabType;
 * getDashboardItems later rebuilds rows from the stored info for the current tabType.
 * queryPlanPageBottomBanner stores npsQuestionnaire, whose strategyId reportUserBehaviour sends,
 * so reports are meaningful only after a successful query.
 */
package com.galtefen.android.xike.container.navigation.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.google.gson.reflect.TypeToken
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.xike.model.home.NpsQuestionnaireInfo
import com.galtefen.android.xike.model.info.GetLessonBean
import com.galtefen.android.xike.model.info.HomeInfo
import com.galtefen.android.xike.model.info.MyLessonsInfoBean
import com.galtefen.android.xike.network.FlowApi
import app.abtest.ConfigCenter
import app.util2.DataRequestInfo
import app.util2.RequestReporter
import app.util2.ReviewAccountUtil
import app.analytics.LessonTracker
import app.ui.entity.typed.TypedEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class DashboardMainViewModel : ViewModel() {
    private var h5Initialized = false
    /**
     * buildDashboardItems resets this to 0 whenever the fetched lesson list is empty.
     */
    var tabType: Int = 0 // 0: businessType "11", otherwise "4"
    /**
     * Written only by buildDashboardItems; stays false until a fetch returns non-null home info.
     */
    var hasType11Lesson = false
        private set
    var hasType4Lesson = false
        private set
    /**
     * Set by a successful banner query and cleared on a failed request; reportUserBehaviour reads
     * its strategyId.
     */
    var npsQuestionnaire: NpsQuestionnaireInfo? = null
    val lessonListLiveData = MutableLiveData<ArrayList<TypedEntity>>()
    /**
     * Written with postValue, so getDashboardItems sees a new value only after the main thread
     * applies it.
     */
    private val homeInfoLiveData = MutableLiveData<HomeInfo>()

    /**
     * Rebuilds rows from stored info without a request. Unlike buildDashboardItems it uses no
     * cached lessons and leaves the hasType flags alone. With tabType 1 and lessons of type "11",
     * "4", "4", it returns two rows.
     */
    fun getDashboardItems() : List<TypedEntity> {
        val businessType = if (tabType == 0) "11" else "4"
        val dashboardItems = arrayListOf<TypedEntity>()

        // The calendar row appears here only on tab 0, while buildDashboardItems adds it for any
        // tab.
        if (tabType == 0) {
            homeInfoLiveData.value?.statsInfo?.let { statsInfo ->
                dashboardItems.add(TypedEntity(statsInfo, TYPE_CALENDAR))
            }
        }

        homeInfoLiveData.value?.myLessons?.forEach { myLessonInfoBean ->
            if (myLessonInfoBean != null && myLessonInfoBean.businessType == businessType) {
                dashboardItems.add(TypedEntity(myLessonInfoBean, getLessonItemType(myLessonInfoBean)))
            }
        }

        return dashboardItems
    }

    /**
     * Returns null for market review accounts and when the config value fails to parse.
     */
    private fun getCachedLessonList(): List<GetLessonBean>? {
        if (ReviewAccountUtil.isMarketReviewAccount()) {
            return null
        }
        val cache = ConfigCenter.getInstance().getStringOrDefault("AppVersion", "XIKEGetLesson", "")
        return try { UtilGson.fromJson<List<GetLessonBean>>(cache, object : TypeToken<List<GetLessonBean>>(){}.type) } catch (e: Throwable) { e.printStackTrace(); null }
    }

    /**
     * flowOn applies upstream, so the map step runs on IO. A null row list reaches onSuccess as an
     * empty list, but lessonListLiveData receives null.
     */
    fun getHomeLessonInfo(onSuccess: (List<TypedEntity>?) -> Unit, onError: (Throwable) -> Unit) {
        FlowApi.getHomeLessonInfo().map {
            homeInfoLiveData.postValue(it.data)
            buildDashboardItems(it.data)
        }.flowOn(Dispatchers.IO).doOnNext {
            UtilLog.d(TAG, "-----getUserInfo $it")
            onSuccess(it?: arrayListOf())
            lessonListLiveData.postValue(it)

            // Guarded by h5Initialized, so the offline config is refreshed at most once per
            // ViewModel.
            initH5Offline()
        }.doOnError {
            UtilLog.e(TAG, it)
            onError(it)
            lessonListLiveData.postValue(null)
        }.launchIn(viewModelScope).start()
    }

    /**
     * "-2" gives a library row; any other value, null included, gives a process row.
     */
    private fun getLessonItemType(myLessonsInfoBean: MyLessonsInfoBean): Int {
        return if (myLessonsInfoBean.subBusinessType == "-2"){
            TYPE_LIBRARY_LESSON
        } else {
            TYPE_LESSON_PROCESS
        }
    }

    private fun initH5Offline() {
        if (h5Initialized) return
        H5OfflineManager.refreshConfig()
        h5Initialized = true
    }

    /**
     * Null data counts as failure but keeps any previously stored npsQuestionnaire.
     */
    fun queryPlanPageBottomBanner(onSuccess: (NpsQuestionnaireInfo) -> Unit, onError: () -> Unit) {
        FlowApi.queryPlanPageBottomBanner().flowOn(Dispatchers.IO).doOnNext {
            UtilLog.d(TAG, "-----queryNps $it")
            val nps = it.data
            if (nps != null) {
                npsQuestionnaire = it.data
                onSuccess(nps)
            } else {
                onError()
            }
        }.doOnError {
            UtilLog.e(TAG, it)
            npsQuestionnaire = null
            onError()
        }.launchIn(viewModelScope).start()
    }

    fun reportUserBehaviour(type: String) {
        // strategyId is sent as null when no questionnaire is stored.
        FlowApi.reportUserBehaviour(npsQuestionnaire?.strategyId, type).flowOn(Dispatchers.IO).doOnNext {
            UtilLog.d(TAG, "reportUserBehaviour $it")
        }.doOnError {
            UtilLog.e(TAG, "reportUserBehaviour $it")
        }.launchIn(viewModelScope).start()
    }


    private fun buildDashboardItems(info: HomeInfo?): ArrayList<TypedEntity>? {
        if (info == null) {
            reportErrorMessage("接口返回数据为空")
            return null
        }

        val lessons = ArrayList<TypedEntity>()
        if (info.statsInfo != null) {
            lessons.add(TypedEntity(info.statsInfo, TYPE_CALENDAR))
        }

        // No lessons falls back to the cached plan: a title row, a hint row, then one detail row
        // per cached lesson. With 3 cached lessons, isLast is false, false, true. The error report
        // and flag reset happen even when the cache is empty.
        if (info.myLessons.isNullOrEmpty()) {
            val executingLessons = getCachedLessonList()
            if (executingLessons?.isNotEmpty() == true) {
                lessons.add(TypedEntity(null, TYPE_SHOWING_PLAN_TITLE))
                lessons.add(TypedEntity(null, TYPE_SHOWING_PLAN_HINT))
                executingLessons.forEachIndexed { index, lesson ->
                    lesson.isLast = index == executingLessons.size - 1
                    lessons.add(TypedEntity(lesson, TYPE_SHOWING_LESSON_DETAIL))

                    // A lesson with no URL is tracked with an empty string.
                    val lessonUrl = lesson.lessonUrl ?: ""
                    LessonTracker.trackLessonGetView(lessonUrl)
                }
            }

            reportErrorMessage("课程列表为空")

            tabType = 0
            hasType11Lesson = false
            hasType4Lesson = false
            return lessons
        }

        val lesson11 = ArrayList<TypedEntity>()
        val lesson4 = ArrayList<TypedEntity>()
        // Flags are cleared first so a previous fetch cannot leak in; null entries and other
        // business types are dropped.
        hasType11Lesson = false
        hasType4Lesson = false
        info.myLessons.forEach { myLessonInfoBean ->
            if (myLessonInfoBean != null) {
                if (myLessonInfoBean.businessType == "11") {
                    lesson11.add(TypedEntity(myLessonInfoBean, getLessonItemType(myLessonInfoBean)))
                    hasType11Lesson = true
                } else if (myLessonInfoBean.businessType == "4") {
                    lesson4.add(TypedEntity(myLessonInfoBean, getLessonItemType(myLessonInfoBean)))
                    hasType4Lesson = true
                }
            }
        }
        // tabType decides only when both types exist. With only "4" lessons and tabType 0, "4"
        // rows are shown, but a later getDashboardItems call with tabType 0 yields just the
        // calendar row.
        if (hasType11Lesson && hasType4Lesson) {
            if (tabType == 0) {
                lessons.addAll(lesson11)
            } else {
                lessons.addAll(lesson4)
            }
        } else if (hasType11Lesson) {
            lessons.addAll(lesson11)
        } else if (hasType4Lesson) {
            lessons.addAll(lesson4)
        }

        return lessons
    }

    private fun reportErrorMessage(errorMessage: String) {
        // Every report carries errorCode "1" and the same requestPage.
        RequestReporter.reportRequest(DataRequestInfo(errorMessage = errorMessage, errorCode = "1", requestPage = "课程页"))
    }

    companion object {
        private const val TAG = "DashboardMainViewModel"
        /**
         * View types of the TypedEntity rows built above.
         */
        const val TYPE_LESSON_PROCESS = 1
        const val TYPE_SHOWING_PLAN_TITLE = 2
        const val TYPE_SHOWING_PLAN_HINT = 3
        const val TYPE_SHOWING_LESSON_DETAIL = 4
        const val TYPE_LIBRARY_LESSON = 5
        const val TYPE_CALENDAR = 6
    }
}
