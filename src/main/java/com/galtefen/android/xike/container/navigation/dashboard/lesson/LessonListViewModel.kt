/*
 * Loads the data for a lesson list screen through FlowApi and publishes it through LiveData fields
 * that the screen observes. Each request is a flow launched in viewModelScope. loadLessonList maps
 * the response into typed LessonItemEntity rows off the main thread, then sets lessonItems and
 * requests the today-finished popup. Building the rows also writes currentLevel, lastStudyIndex,
 * overviewUrl and lessonHead. loadLessonLevels later rewrites the header's level count, so the
 * count shown depends on which request finishes last.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountManager
import app.lesson.list.item.LessonItemEntity
import app.util2.DataRequestInfo
import app.util2.RequestReporter
import app.analytics.LessonTracker
import app.abtest.ConfigCenter
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnComplete
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.info.AddTeacherInfo
import com.galtefen.android.xike.model.info.BookBean
import com.galtefen.android.xike.model.info.CampBookBean
import com.galtefen.android.xike.model.info.CampFinishBean
import com.galtefen.android.xike.model.info.LessonCampBean
import com.galtefen.android.xike.model.info.LessonData
import com.galtefen.android.xike.model.info.LessonHeadBean
import com.galtefen.android.xike.model.info.LessonLevelBean
import com.galtefen.android.xike.model.info.MissionInfo
import com.galtefen.android.xike.model.info.ResourceInfoBean
import com.galtefen.android.xike.model.info.TodayFinishedPopup
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class LessonListViewModel : ViewModel() {

    companion object {
        private const val TAG = "LessonListViewModel"
    }

    val lessonItems = MutableLiveData<List<LessonItemEntity>?>()

    /**
     * Used by getCurrentLevelCode only while currentLevel is null, that is, until a lesson list
     * has been built.
     */
    var levelCode: String? = null


    val lessonLevels = MutableLiveData<List<LessonLevelBean>?>()
    val mission = MutableLiveData<MissionInfo?>()
    val addTeacherInfo = MutableLiveData<List<AddTeacherInfo>?>()
    val todayFinishedPopup = MutableLiveData<TodayFinishedPopup?>()

    /**
     * Decides the popup's numeric type, whether loadLessonLevels filters levels, and, when it is
     * "4", the book-based row layout in buildLessonItems.
     */
    var lessonType: String = "11"
    var title: String? = ""
    val lessonHead = MutableLiveData<LessonHeadBean?>()
    var updating = false

    /**
     * Reset to 0 at the start of every build, so -1 is seen only before the first list is built.
     */
    var lastStudyIndex: Int? = -1

    var currentLevel: LessonLevelBean? = null

    var overviewUrl: String? = ""

    var firstLoad = true

    var pageType: Int = 0

    var courseType: String? = ""
    var campId: String? = ""

    fun querySemesterIdByCampId(onSuccess: (semesterId: Long) -> Unit) {
        // A null campId is sent as "0", and onSuccess runs only when the response carries a
        // non-null id.
        FlowApi.getSemesterIdByCampId(campId ?: "0")
            .doOnNext {
                it.data?.let { semesterId -> onSuccess(semesterId) }
            }.doOnError {
                UtilLog.d(TAG, "querySemesterIdByCampId $it")
            }.launchIn(viewModelScope).start()
    }

    private fun loadTodayFinishedPopup() {
        // Only the four listed strings map to their own numbers; any other lessonType, for example
        // "7", is sent as 0.
        val lessonTypeInt = when (lessonType) {
            "11" -> {
                11
            }
            "100" -> {
                100
            }
            "4" -> {
                4
            }
            "-2" -> {
                -2
            }
            else -> {
                0
            }
        }

        // A campId that does not parse as a number is passed as null.
        FlowApi.todayFinishedPopup(pageType, lessonTypeInt, campId?.toLongOrNull())
            .doOnNext {
                todayFinishedPopup.value = it.data
                UtilLog.d(TAG, "todayFinishedPopup $it")
            }
            .doOnError {
                UtilLog.d(TAG, "todayFinishedPopup $it")
            }.launchIn(viewModelScope).start()
    }

    private fun trackEvent(name: String) {
        RequestReporter.reportRequest(DataRequestInfo(errorMessage = name, errorType = 1, requestPage = "课程列表页"))
    }

     private fun createFinishCard(bean: CampFinishBean?): LessonItemEntity {
        val json =
            ConfigCenter.getInstance().getStringOrDefault("AppVersion", "XIKELessonFinishCard", "")
        try {
            // If the config JSON fails to parse, the exception is caught, the bean keeps its own
            // cover URL, and the card is still returned as a type 6 row.
            val campFinish = UtilGson.fromJson(json!!, CampFinishBean::class.java)
            bean?.coverUrl = campFinish?.coverUrl
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return LessonItemEntity(bean, 6)
    }

    /**
     * Appends one book's rows to items: an optional type 3 row, then the prepare card as a type 2
     * row, then every chapter as a type 2 row. A book with no chapters adds nothing, not even its
     * prepare card.
     */
    private fun appendBookItems(
        book: BookBean?,
        camp: LessonCampBean?,
        showFinishCard: Boolean,
        items: ArrayList<LessonItemEntity>
    ) {
        val chapters = book?.resourceDtoList
        if (chapters.isNullOrEmpty()) return
        book.prepareCardDto?.let {
            if (it.startTimeDisplay == true) {
                items.add(LessonItemEntity(it, 3))
            }
            items.add(LessonItemEntity(it, 2))
            // The name comes from the camp's partTitle when a camp is given and from the book
            // title otherwise.
            it.bookName = if (camp != null) camp.partTitle else book.title
        }
        chapters.forEachIndexed { index, it ->
            items.add(LessonItemEntity(it, 2))
            // With a prepare card and three chapters, no chapter is first and only index 2 is
            // last; without the card, index 0 is also marked first.
            it.firstChapterInBook = book.prepareCardDto == null && index == 0
            it.lastChapterInBook = index == chapters.size - 1
            it.showFinishCard = showFinishCard
            it.bookName = if (camp != null) camp.partTitle else book.title
            if (it.lastStudy == true) {
                // Stores the position of the row just added within the whole list, not within the
                // book; if several chapters are flagged, the last one wins.
                lastStudyIndex = items.size - 1
            }
            it.bookName = if (camp != null) camp.partTitle else book.title
        }

    }

     /**
      * Returns null for null data; an empty camp list yields a single type 4 row.
      */
     private fun buildLessonItems(lessonData: LessonData?): List<LessonItemEntity>? {
        lastStudyIndex = 0
        if (lessonData == null) return null
        val result = ArrayList<LessonItemEntity>()
        currentLevel = lessonData.levelInfo
        // This runs on the IO dispatcher, hence postValue. The level count is whatever
        // lessonLevels holds at that moment, which is 0 if the levels have not arrived yet.
        lessonHead.postValue(
            LessonHeadBean(
                currentLevel?.name,
                currentLevel?.code,
                lessonLevels.value?.size ?: 0
            )
        )
        overviewUrl = lessonData.overviewRedirectUrl
        val campList: List<CampBookBean>? = lessonData.campBookList
        if (campList.isNullOrEmpty()) {
            result.add(LessonItemEntity(null, 4))
            trackEvent("课程列表为空")
            return result
        }
        // For type "4", only the first camp's books are used: each book gets a type 1 header
        // followed by its chapters, and no finish card.
        if (lessonType == "4") {
            val books: List<BookBean>? = campList[0].bookList
            if (books.isNullOrEmpty()) {
                result.add(LessonItemEntity(null, 4))
                return result
            }

            books.forEachIndexed { index, book ->
                book.isFirstBook = index == 0
                result.add(LessonItemEntity(book, 1))
                appendBookItems(book, null, false, result)
            }
            return result
        }
        // This local shadows the updating property; the property itself is left unchanged here.
        var updating = false
        campList.forEachIndexed { index, camp ->
            camp.isFirstCamp = index == 0
            result.add(LessonItemEntity(camp, 1))

            val bookList = camp.bookList
            // A camp without books adds no chapters; the remaining camps are still built.
            if (bookList.isNullOrEmpty()) return@forEachIndexed
            // Only the first book of each camp contributes chapters.
            val book = bookList[0]
            // A camp with an end status gets its finish card placed directly after that camp's
            // chapters.
            val showFinishCard = camp.campEndStatus != null
            appendBookItems(book, camp.campInfo, showFinishCard, result)
            if (camp.isUpdating == true) {
                updating = true
            }
            if (showFinishCard) {
                result.add(createFinishCard(camp.campEndStatus))
            }
        }
        // At most one type 5 row is added, at the very end, if any camp reports that it is
        // updating.
        if (updating) {
            result.add(LessonItemEntity(null, 5))
        }

        return result
    }




    fun loadAddTeacherInfo() {
        FlowApi
            .getAddTeacherInfo(lessonType)
            .doOnNext {
                addTeacherInfo.value = it.data
            }
            .doOnError {
                addTeacherInfo.value = null
                UtilLog.d(TAG, "getAddTeacherInfo $it")
            }
            .launchIn(viewModelScope).start()
    }

     fun loadLessonLevels() {
        FlowApi
            .getLessonLevel(lessonType, courseType ?: "")
            .map {
                // 类型 "11" 时过滤掉 status 为 1 的级别
                if (lessonType == "11") {
                    it.data?.filter { it.status != 1 }
                } else it.data
            }
            .doOnNext {
                lessonLevels.value = it
                // The header is refreshed only if one already exists; the same object has its size
                // changed and is then posted again.
                lessonHead.value?.apply {
                    size = it?.size ?: 0
                    lessonHead.postValue(this)
                }

                if (it.isNullOrEmpty()) {
                    trackEvent("课程级别为空")
                }
            }
            .doOnError {
                UtilLog.e(TAG, "getLessonLevel doOnError $it")
            }
            .launchIn(viewModelScope).start()
    }

    fun loadLessonList(
    onSuccess: () -> Unit = {},
    onError: (Throwable) -> Unit = {}
    ) {
        // Uses the built level's code if there is one, otherwise the levelCode that was passed in.
        FlowApi
            .getLessonInfo(lessonType, getCurrentLevelCode(), courseType ?: "")
            .map {
                buildLessonItems(it.data)
            }
            .flowOn(Dispatchers.IO)
            .doOnNext {
                // The collector runs in viewModelScope on the main thread, so the value is set
                // directly. The popup is requested only after a successful list load.
                lessonItems.value = it
                LessonTracker.trackLessonListExposed(
                    lessonType,
                    getCurrentLevelCode() ?: ""
                )
                loadTodayFinishedPopup()
                onSuccess()
            }
            .doOnError {
                UtilLog.d(TAG, "getLessonList doOnError $it")
                // On failure the list is cleared to null rather than keeping the earlier rows.
                lessonItems.value = null
                onError(it)
            }
            .launchIn(viewModelScope).start()
    }

     fun loadMissionList() {
        FlowApi
            .getMissionList()
            .doOnNext {
                // posts the value, so it is delivered on the main thread; an error posts null.
                mission.postValue(it.data)
            }
            .doOnError {
                UtilLog.e(TAG, "getMissionList $it")
                mission.postValue(null)
            }
            .launchIn(viewModelScope).start()
    }

    fun getCurrentLevelCode(): String? {
        return if (currentLevel == null) levelCode else currentLevel?.code
    }

    fun queryAddTeacherDialog(
        onSuccess: (content: ResourceInfoBean?, businessType: Int) -> Unit,
        onComplete: () -> Unit = {},
    ) {
        // When no account is logged in, the method returns without calling onComplete.
        if (!AccountManager.isLoggedIn()) {
            return
        }
        FlowApi.getAddTeacherDialogInfo(lessonType)
            .doOnNext {
                val data = it.data
                // The callback fires only when at least one resource exists; it receives the first
                // resource, and businessType defaults to 0.
                if (!data?.resourceInfos.isNullOrEmpty())
                    onSuccess(data?.resourceInfos?.getOrNull(0), data?.businessType ?: 0)
            }
            .doOnError {
                UtilLog.d(TAG, "queryAddTeacherDialog $it")
            }
            .doOnComplete { onComplete() }
            .launchIn(viewModelScope).start()
    }
}
