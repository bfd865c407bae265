/*
 * Groups album details, user access info and linked activity, all nullable.
 */
package com.galtefen.android.xike.model.info

import com.galtefen.android.xike.model.Album

data class AlbumDetailInfo(
    val albumDetail: Album? = null, val userAuthInfo: AlbumUserAuthBean? = null,
    val albumActivity: AlbumActivityBean? = null
)
