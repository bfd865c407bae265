/*
 * Holds the fields of a web player playback request as nullable values with defaults; @Keep stops
 * code shrinkers from removing or renaming them.
 */
package com.galtefen.android.xike.container.web.player

import androidx.annotation.Keep

@Keep
data class WebPlayerParams(
    val method: String? = "",
    val resource: String? = "",
    val icon: String? = "",
    val title: String? = "",
    val subTitle: String? = "",
    val duration: Float? = 0f,
    val msDuration: Float? = 0f,
    val tempo: Float? = 1f,
    val playIndex: String? = "",
    val cType: String? = "",
)
