/*
 * Describes one mission: a completion flag, an image URL, and main and sub titles, all nullable.
 */
package com.galtefen.android.xike.model.info

data class MissionBean(
        val completed: Boolean? = false,
        val imageUrl: String? = "",
        val mainTitle: String? = "",
        val subTitle: String? = ""
)
