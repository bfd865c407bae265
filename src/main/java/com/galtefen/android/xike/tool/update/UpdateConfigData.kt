package com.galtefen.android.xike.tool.update

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * APP更新文案配置信息
 */
@Keep
@Parcelize
data class UpdateConfigData (
    //强更版本号
    val forceUpdateVersion:String? = "",
    //强更文案
    val forceUpdateDescription:String? = "",
    //柔更版本号
    val alertVersion:String? = "",
    //柔更文案
    val alertDescription:String? = "",
    //历史最新版本号
    val latestVersion:String? = "",
    //历史最新版本描述
    val latestDescription:String? = "",
    //历史最新版本apk地址
    val latestDownloadUrl:String? = ""
): Parcelable
