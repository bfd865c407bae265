package com.galtefen.android.xike.model.info

/**
 * 当前阶段服务器请求返回数据
 */
data class ChapterBean(
    val chapterId: String? = "", // 章节id
    val chapterNo: Int? = 0, // 第几章
    val campId: String? = "",
    val bookTitle: String? = "", // 标签（哪一本书）
    val doneRate: Int? = -1, // 完成率
    val hrefUrl: String? = "", // webview跳转地址
    val status: Int? = -1, // 状态
    val subTitle: String? = "", // 副标题
    val title: String? = "", // 标题
    val coverUrl: String? = "", // 封面url
    var bookName: String? = "", // bookName
    val lastStudy: Boolean? = false, // 是否最近学习
    var lastChapterInBook: Boolean = false,// 是否为单元中最后一个章节
    var showFinishCard: Boolean = false,
    var firstChapterInBook: Boolean = false, // 是否为第一章
    var isLastLearnChapter: Boolean = false, // 是否是最后学习的
    val lessChapterInfo: ChapterDetailsBean? = null,//课时信息
)
