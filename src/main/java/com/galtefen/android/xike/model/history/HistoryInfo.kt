package com.galtefen.android.xike.model.history

/**
 * 历史记录
 */
data class HistoryInfo(
    val listenModels: List<HistoryBookBean>? = null,
)
