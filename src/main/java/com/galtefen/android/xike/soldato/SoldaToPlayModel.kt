/*
 * Collects optional playback diagnostics, such as network and system errors, request and player
 * types, the outcome and the URL, and renders them as JSON trace text.
 */
package com.galtefen.android.xike.soldato

import androidx.annotation.Keep
import com.talreto.common.android.lib.util.UtilGson

/**
 * 功能：播放模块实体类
 */

@Keep
data class SoldaToPlayModel(
    val netErrorCode: Int? = null,
    val netRequestException: String? = null,
    val systemError: Int? = null,
    val requestType: Int? = null,
    val playSuccess: Boolean? = null,
    val iosPlayerType: Int? = null,
    val playType: Int? = null,
    val playUrl: String? = null
) {
    fun getTraceContent(): String{
        // Falls back to an empty string when serialization returns null.
        return UtilGson.toJson(this) ?: ""
    }

    companion object {
        const val ALBUM_MEDIA = 2  // 专辑播放

        const val PICTURE_MEDIA = 6  // 图片播放

        const val VIDEO_MEDIA = 7  // 视频播放
    }
}
