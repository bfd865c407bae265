/*
 * Vibration request fields, both nullable, with short and medium as constructor defaults.
 */
package com.galtefen.android.xike.container.web.vibrate

import androidx.annotation.Keep

@Keep
data class VibrateInfo(
    val type: String? = "short",
    val strength: String? = "medium"
)
