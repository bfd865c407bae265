/*
 * Fetches a live lesson payload through FlowApi, converts it on Dispatchers.IO into typed
 * LessonItemEntity rows, and publishes them to lessonListLiveData and the caller's callbacks. The
 * query fields are read when getLessonList builds the request, so they must be set before each
 * call.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.LessonTracker
import app.lesson.list.item.LessonItemEntity
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.info.LiveLessonData
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class LiveLessonListViewModel : ViewModel() {

    var lessonData: LiveLessonData? = null
    var groupId: String? = null
    val lessonListLiveData = MutableLiveData<List<LessonItemEntity>?>()
    var lessonType = "11"
    var sortKey: String? = ""
    var cursor: String? = ""
    var packageName: String? = ""
    var hasMore = true
    var keyword: String? = ""


    /**
     * Returns null for a null payload. With no lessons, the list holds only a type 4 row.
     * Otherwise it holds an optional type 8 row, a type 1 camp row, one type 7 row per lesson and
     * a type 5 row. Two lessons with teachers give 8, 1, 7, 7, 5.
     */
    private fun buildLessonItems(data: LiveLessonData?): MutableList<LessonItemEntity>? {
        if (data == null) {
            return null
        }
        return mutableListOf<LessonItemEntity>().apply {
            val list = data.liveInfoDto
            if (list.isNullOrEmpty()) {
                // empty state
                add(LessonItemEntity(null, 4))
                return this
            }

            if (!data.liveTeacherVOList.isNullOrEmpty()) {
                // teacher info
                add(
                    LessonItemEntity(
                        data, 8
                    )
                )
            }

            // camp info
            add(LessonItemEntity(data.campInfo, 1))

            list.forEachIndexed { index, liveLessonBean ->

                if (liveLessonBean.isSingleStep()) {
                    liveLessonBean.expand = true
                }
                // live lesson row
                add(LessonItemEntity(liveLessonBean, 7))

                // These flags are written onto the beans held in lessonData. A single lesson is
                // both first and last.
                liveLessonBean.isFirstLesson = index == 0
                liveLessonBean.isLastLesson = index == list.size - 1
            }
            // bottom divider
            add(LessonItemEntity(null, 5))
        }
    }

    /**
     * keyword is sent as roomId, with null becoming empty, sortKey as userId and cursor as budget.
     * Collection stops when viewModelScope is cancelled.
     */
    fun getLessonList(onSuccess: (List<LessonItemEntity>?) -> Unit, onError: (Throwable) -> Unit) {
        FlowApi.getLiveLessonInfo(
            liveType = lessonType,
            liveId = groupId,
            roomId = keyword ?: "",
            userId = sortKey,
            budget = cursor
        ).map {
            lessonData = it.data
            lessonData?.packageName = packageName
            buildLessonItems(it.data)
        }.flowOn(
            Dispatchers.IO
        ).doOnNext {
            // These steps come after flowOn, so they run on viewModelScope's main dispatcher,
            // where LiveData.value may be assigned directly.
            lessonListLiveData.value = it
            onSuccess.invoke(it)
            LessonTracker.trackLessonListExposed(lessonType, groupId ?: "")
        }.doOnError {
            // On failure, observers see null, which is the same value a null payload produces.
            UtilLog.d("LessonListViewModel", "getLessonList doOnError $it")
            lessonListLiveData.value = null
            onError.invoke(it)
        }.launchIn(viewModelScope).start()
    }

    companion object

}
