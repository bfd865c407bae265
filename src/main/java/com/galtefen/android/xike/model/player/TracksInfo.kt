/*
 * One page of track results with paging counters; trackRecordList may be null, but the paging
 * fields are required.
 */
package com.galtefen.android.xike.model.player

import androidx.annotation.Keep

@Keep
data class TracksInfo(
        val trackRecordList: List<TrackBean>? = null, // 音轨列表
        val currentPage: Int, // 当前页
        val pageSize: Int, // 每页大小
        val totalSize: Int, // 总量
        val isLastPage: Boolean // 是否是最后一页
)
