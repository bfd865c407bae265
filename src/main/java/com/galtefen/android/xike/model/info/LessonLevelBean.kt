/*
 * One level's code, name and status; only the selection flag can change after creation.
 */
package com.galtefen.android.xike.model.info

data class LessonLevelBean(
        val code : String? = "",
        val name : String? = "",
        val status : Int? = 0,//级别状态
        val isLastExitLevel : Boolean?, //是否本级别退出
        var isSelectLevel : Boolean = false//是否选中当前的级别
)
