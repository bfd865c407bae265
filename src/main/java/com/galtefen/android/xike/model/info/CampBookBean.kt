/*
 * Groups a camp's book list, camp info and end status with two flags, all defaulted.
 */
package com.galtefen.android.xike.model.info

data class CampBookBean(
    val bookList: List<BookBean>? = null,
    val campInfo: LessonCampBean? = null,
    val campEndStatus: CampFinishBean? = null,
    var isFirstCamp: Boolean = false,
    val isUpdating: Boolean? = false,
)
