package com.galtefen.android.xike.tool.update

import androidx.annotation.Keep

/**
 * 已下载完成的更新apk信息
 */
@Keep
data class DownloadSuccessConfigData (
    //本地apk文件路径
    val filePath:String? ,
    //创建apk 时间戳
    val timestamp:Long
)
