package com.galtefen.android.xike.view

/**
 * Nullable fields get fallbacks where they are read; for example, a null labelType is treated as
 * 0.
 */
data class AlbumTagInfo(
    val cover: String?,
    val isPicture: Boolean? = false,
    val level: Int? = 0,
    val playTimes: Long? = 0,
    val labelType: Int? = 0,
    val isOutOfStock: Boolean? = false,
    val isRead: Boolean? = false,
    val limitTitle: CharSequence? = "",
    val showGoldBorder: Boolean = false
)
