/*
 * Nullable, defaulted fields describe one album entry; only updateTimeTitle is var, so it can be
 * set after construction.
 */
package com.galtefen.android.xike.model.subscribe

data class SubscribeBookBean(
    val albumId: Long? = 0L,
    val coverUrl: String? = "",
    val albumTitle: String? = "",
    val albumUrl: String? = "",
    val updatedAt: Long? = 0L,
    val hasUpdate: Boolean? = false,
    val isFinished: Int? = 0,//是否完结
    var updateTimeTitle: String? = ""
)
