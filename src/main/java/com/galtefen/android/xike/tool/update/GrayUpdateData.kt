package com.galtefen.android.xike.tool.update

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * 灰度更新实体类型
 */
@Keep
@Parcelize
data class GrayUpdateData (
    //APP更新包地址
    val downloadUrl: String? = "",
    //APP更新版本号
    val version: String? = "",
    //灰度场景名称
    val scene: String? = "",
    //APP更新内容描述
    val description: String? = "",
): Parcelable
