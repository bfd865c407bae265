/*
 * Wraps one nullable play-date string, which defaults to empty when omitted.
 */
package com.galtefen.android.xike.model.history

data class HistoryTitleBean(
    /**
     * 播放日期
     */
    val time: String? = ""
)
