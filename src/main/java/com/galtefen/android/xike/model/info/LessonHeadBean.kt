/*
 * Carries a level name, level code and a mutable size count.
 */
package com.galtefen.android.xike.model.info

data class LessonHeadBean(
        val levelName : String? = "",
        val levelCode : String? = "",
        var size : Int = 0
)
