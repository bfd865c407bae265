/*
 * Groups the level, camp, lesson and teacher lists behind a lesson list.
 */
package com.galtefen.android.xike.model.info

/**
 * 课程列表数据bean
 */
data class LiveLessonData(
    val levelInfo: LessonLevelBean? = null,
    val campInfo: LessonCampBean? = null,
    val liveInfoDto: List<LiveLessonBean>? = null,
    val liveTeacherVOList: List<LiveLessonTeacherBean>? = null,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString.
     */
    var packageName: String? = null
}
