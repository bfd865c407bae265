/*
 * Fetches a book's chapter list and a lesson outline from ApiService and turns the outline into a
 * tree of BaseNode items published through nodesLiveData. queryChaptersData reports only through
 * its callbacks, while queryLessonList calls listSuccess and then has buildNodes rebuild the
 * shared nodes list and post it. Every request subscription goes into one CompositeDisposable that
 * onCleared disposes, so pending requests end when the view model is released.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.chad.library.adapter.base.entity.node.BaseNode
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.addTo
import com.talreto.common.android.lib.util.attemptGetResponseBody
import com.talreto.common.android.lib.util.composeForApi
import com.galtefen.android.xike.model.info.MyLessonsInfoBean
import com.galtefen.android.xike.model.info.XKChapterDto
import com.galtefen.android.xike.model.info.XKLessonRespDto
import com.galtefen.android.xike.network.api.ApiService

import io.reactivex.disposables.CompositeDisposable

class LessonGradeViewModel : ViewModel() {

    /**
     * Collects each request subscription so onCleared can cancel all of them in one call.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reused across builds: buildNodes clears and refills this same list, and this instance is
     * what gets posted.
     */
    private val nodes = mutableListOf<BaseNode>()

    private val mutableNodes = MutableLiveData<List<BaseNode>>()
    val nodesLiveData = mutableNodes

    fun queryChaptersData(
        bookId: String,
        chaptersSuccess: (List<XKChapterDto?>) -> Unit = {},
        chaptersError: () -> Unit = {}
    ) {
        ApiService.getChapterList(bookId).attemptGetResponseBody()
            .composeForApi()
            .doOnNext() { response ->
                val chapters = response.data
                // Null and empty results both go to chaptersError, so chaptersSuccess only ever
                // receives a list with at least one entry, though entries may be null.
                if (chapters == null || chapters.isEmpty()) {
                    chaptersError.invoke()
                } else {
                    chaptersSuccess(chapters)
                }
            }.doOnError {
                UtilLog.e("LessonGradeViewModel", it)
                chaptersError()
            }.doOnSubscribe {
                it.addTo(this.disposables)
            }.subscribe()
    }

    fun queryLessonList(lessonInfo: MyLessonsInfoBean, listSuccess: () -> Unit, listError: () -> Unit) {
        val bookId = lessonInfo.bookId
        val businessType = lessonInfo.businessType
        val campId = lessonInfo.campId
        // Both bookId and businessType must be non-empty; otherwise no request is made and neither
        // callback runs, while campId is passed along even if null.
        if (!(bookId.isNullOrEmpty() || businessType.isNullOrEmpty())) {
            ApiService.getLessonList(bookId, businessType, campId).attemptGetResponseBody()
                .composeForApi()
                .doOnNext() lessonInfo@{ response ->
                    UtilLog.d("DashboardMainViewModel", "-----queryLessonList $response")

                    // A null data field calls listError and leaves only this lambda through the
                    // label, so no nodes are built for that response.
                    val lessonList = response.data ?: kotlin.run {
                        listError.invoke()
                        return@lessonInfo
                    }

                    // listSuccess runs before the nodes are built, so the callback comes before
                    // the LiveData post.
                    listSuccess.invoke()
                    buildNodes(lessonList)

                }.doOnError {
                    UtilLog.e("LessonGradeViewModel", it)
                    listError.invoke()
                }.doOnSubscribe {
                    it.addTo(disposables)
                }.subscribe()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Builds a header GroupNode followed by one BookNode per non-null outline entry; for example,
     * entries with three chapters and with none give [GroupNode, BookNode with three ChapterNodes
     * (last one marked), BookNode without children].
     */
    private fun buildNodes(dto: XKLessonRespDto) {
        if (nodes.isNotEmpty()) nodes.clear()

        // 大纲头部
        val groupNode = GroupNode(dto.bookHeadLine, dto.bookSubLine, dto.headPictUrl)
        nodes.add(groupNode)

        // 课程目录
        val lessonOutLines = dto.list
        if (lessonOutLines.isNullOrEmpty()) {
            // With no outline entries the posted list holds only the header node; postValue may be
            // called from any thread.
            nodesLiveData.postValue(nodes)

            return
        }

        for (lessonOut in lessonOutLines) {
            if (lessonOut == null) {
                continue
            }

            val chapterList = lessonOut.chapters
            // The flag is true only when the entry has chapters.
            val bookNode = BookNode(lessonOut, !chapterList.isNullOrEmpty())

            // 如果课程目录没有章节目录，则不添加子节点
            if (chapterList.isNullOrEmpty()) {
                nodes.add(bookNode)
                continue
            }

            for (chapter in chapterList) {
                // Copies the entry's level and title onto each chapter so every ChapterNode
                // carries its parent book's context.
                chapter?.bookLevel = lessonOut.level
                chapter?.bookTitle = lessonOut.title
                bookNode.childNode.add(ChapterNode(chapter!!))
            }

            // 标记最后一个章节节点
            val childNode = bookNode.childNode
            // Only the final child is marked, letting the item tell the last chapter of a book
            // apart.
            if (childNode.size > 0) {
                (childNode[childNode.size - 1] as ChapterNode).markLast(true)
            }

            nodes.add(bookNode)
        }

        nodesLiveData.postValue(nodes)
    }
}
