package com.galtefen.android.xike.model.info

/**
 * Description: 识字课跳转返回信息
 */
data class LessonJumpInfo(
        val jumpLesson : Boolean?
)
