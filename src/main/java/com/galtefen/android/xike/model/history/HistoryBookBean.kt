package com.galtefen.android.xike.model.history

/**
 * 书籍播放记录通用Bean
 */
data class HistoryBookBean(
    /**
     * 二级ID
     */
    val childId: String? = "",

    /**
     * 一级ID
     */
    val itemId: String? = "",

    /**
     * 封面
     */
    val itemCoverUrl: String? = "",

    /**
     * 二级标题
     */
    val childTitle: String? = "",

    /**
     * 一级标题
     */
    val itemTitle: String? = "",

    val length: Int? = 0,

    /**
     * 进度
     */
    val breakSecond: Int? = 0,

    /**
     * 开始时间
     */
    val startedAt: Long? = 0,

    /**
     * 结束时间
     */
    val endedAt: Long? = 0,

    /**
     * 是否是会员免费、试听
     */
    val isVipFree: Boolean? = false,

    /**
     * 是否是不可点的状态
     */
    val isDeleted: Boolean? = false,

    /**
     * 播放时间
     */
    var playDateTime: String? = ""
)
