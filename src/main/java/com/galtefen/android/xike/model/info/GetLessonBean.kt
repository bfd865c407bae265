/*
 * Groups lesson display strings, each nullable but empty by default, with an isLast flag that
 * stays mutable after construction.
 */
package com.galtefen.android.xike.model.info

data class GetLessonBean(
        val lessonTitle: String? = "",
        val lessonPrice: String? = "",
        val lessonStartTime: String? = "",
        val lessonBackground: String? = "",
        val lessonGetText: String? = "",
        val lessonUrl: String? = "",
        var isLast: Boolean = false
)
