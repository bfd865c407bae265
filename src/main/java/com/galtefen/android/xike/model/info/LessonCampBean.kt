/*
 * Describes a lesson camp section; campType must always be passed, and the other fields default to
 * empty text, -1 or null.
 */
package com.galtefen.android.xike.model.info

data class LessonCampBean(
    val campType: Int?,
    val partTitle: String? = "",
    val partSubtitle: String? = "",
    val partCover: String? = "",
    val lessonCount: Int? = -1,
    val knowledgePointCount: Int? = -1,
    val coverBackgroundPicColor: List<String>? = null
)
