/*
 * One user's purchase and authorization state for an album, plus message, expiry and type.
 */
package com.galtefen.android.xike.model.info

data class AlbumUserAuthBean(
    val albumId: Long? = null,
    val userId: Long? = null,
    val isPurchased: Boolean? = null,
    val isAuthorized: Boolean? = null,
    val message: String? = null,
    val expireTime: Long? = null,
    val authorizedType: Int? = null
)
