/*
 * Groups level info, camp books and last-studied ids; because every field has a default,
 * LessonData() can be built with no arguments.
 */
package com.galtefen.android.xike.model.info

data class LessonData(
    val levelInfo: LessonLevelBean? = null,
    val campBookList: List<CampBookBean>? = null,
    val lastStudyBookId: String? = "",
    val lastStudyCampId: String? = "",
    val lastStudyResourceId: String? = "",
    val overviewRedirectUrl: String? = ""
)
