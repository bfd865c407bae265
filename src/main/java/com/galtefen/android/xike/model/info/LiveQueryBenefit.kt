/*
 * Carries whether a benefit exists, whether it is reserved, and an optional lesson record.
 */
package com.galtefen.android.xike.model.info

data class LiveQueryBenefit(
    val hasBenefit: Boolean = false,
    val reserved: Boolean = false,
    val myLessonDto: MyLessonsInfoBean? = null
)
