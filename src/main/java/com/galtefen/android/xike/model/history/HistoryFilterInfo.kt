package com.galtefen.android.xike.model.history

/**
 * 历史记录筛选类型
 */
data class HistoryFilterInfo(
    val albumIds: List<String>? = null
)
