package com.galtefen.android.xike.model.info

/**
 * Plain book data holder with a ChapterBean list and a LessonPrepareBean; isFirstBook is its only
 * mutable field, and it does not implement Parcelable.
 */
data class BookBean(
    val bookId: String? = "",
    val resourceNum: Int? = 0,
    val cover: String? = "",
    val desc: String? = "",
    val level: String? = "",
    val status: Int? = -1,
    val subTitle: String? = "",
    val title: String? = "",
    val wordNum: Int? = 0,

    var isFirstBook: Boolean = false,
    val resourceDtoList: List<ChapterBean>? = null,
    val prepareCardDto: LessonPrepareBean? = null,
    val coverBackgroundPicColor: List<String>? = null
)
