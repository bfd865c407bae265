/*
 * Holds an optional activity id and name linked to an album.
 */
package com.galtefen.android.xike.model.info

data class AlbumActivityBean(
    val activityId: Long? = null, val activityName:String? = null
)
