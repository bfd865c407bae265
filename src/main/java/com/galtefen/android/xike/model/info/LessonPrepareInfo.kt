package com.galtefen.android.xike.model.info

/**
 * Description: 课前准备信息
 */
data class LessonPrepareInfo(
        val backGroundPicUrl: String? = "",
        val buttonText: String? = "",
        val desc: String? = "",
        val title : String? = "",
        val redirectUrl : String? = "",
        val startDate : Long? = 0L,
        val bookId : String? = ""
)
