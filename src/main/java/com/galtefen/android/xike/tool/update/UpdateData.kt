package com.galtefen.android.xike.tool.update

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * APP更新
 */
@Keep
@Parcelize
data class UpdateData (
    //强更版本号
    val forceUpdateVersion:String? = "",
    //强更文案
    val forceUpdateDescription:String? = "",
    //柔更版本号
    val alertVersion:String? = "",
    //柔更文案
    val alertDescription:String? = ""
): Parcelable
