/*
 * Holds a camp's end state: unlock flags and delay, upcoming cover, and next-course redirect link.
 */
package com.galtefen.android.xike.model.info

data class CampFinishBean(
    val hasData: Boolean? = false,
    val unlocked: Boolean? = false,
    val unlockTime: Long = 0L, // 多久后解锁
    var coverUrl: String? = "", //即将开启的封面
    var campEndRedirectUrl: String? = "" //下个课程的url为campEndRedirectUrl
)
