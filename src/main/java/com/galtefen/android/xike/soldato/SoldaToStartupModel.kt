package com.galtefen.android.xike.soldato

import androidx.annotation.Keep

/**
 * 功能：应用启动项耗时统计实体类
 */

@Keep
data class SoldaToStartupModel(
    var systemStart: Long = 0,   // 系统启动

    var applicationStart: Long = 0,  // 应用程序启动

    var applicationEnd: Long = 0,  // 应用程序加载完毕

    var firstPageShow: Long = 0,  // 首页显示

    var homepageShow: Long = 0 // 首页可交互
)
