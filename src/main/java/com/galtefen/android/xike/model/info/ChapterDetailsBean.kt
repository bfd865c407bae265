/*
 * Lesson details nested in ChapterBean.lessChapterInfo; each nullable field has a default.
 */
package com.galtefen.android.xike.model.info

data class ChapterDetailsBean(
    val doneRate: Int?=-1,//进度
    val lessonDay: Int?=0,
    val lessonType: String?="",//课程类型
    val exercisesNum: Int?=0,//练习个数
    val contentType: Int?=-1
)
