package com.galtefen.android.xike.model.info

/**
 * Description: 课前准备信息
 */
data class LessonPrepareBean(
        val backGroundPicUrl : String? = "",
        val bookId : String? = "",
        val startDate : Long?,
        val title : String? = "",
        val desc : String? = "",
        val campId : String? = "",
        val redirectUrl : String? = "",
        var bookName : String? = "",
        val iconUrl: String? = "",
        val progress: Int? = -1,
        val lessonDay: Int? = -1, // 当前上课的天数
        val startTimeDisplay: Boolean? = false

)
