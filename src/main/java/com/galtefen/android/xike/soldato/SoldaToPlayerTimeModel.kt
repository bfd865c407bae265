package com.galtefen.android.xike.soldato

import androidx.annotation.Keep

/**
 * 功能：播放耗时实体类
 */

@Keep
data class SoldaToPlayerTimeModel(

    var playPageShow: Long = 0,   // 进入播放页面（点击播放首次进入播放页面时刻）

    var playDataSourcesLoaded: Long = 0,  // 播放相关数据请求并加载完成

    var playPlayingMedia: Long = 0,  // 音视频播放首次进度推进时刻

    var lastPlayTrackComplete: Long = 0,  // 专辑播放完成

    var trackId: Long = 0, // 专辑或视频id

    var isFree: Boolean = false  // 专辑是否免费
)
