/*
 * One page of AlbumSimple entries with paging counts, a last-page flag and a title, all nullable.
 */
package com.galtefen.android.xike.model.info

import com.galtefen.android.xike.model.AlbumSimple

data class AlbumMeaningInfo(
    val currentPage: Int? = null, val pageSize: Int? = null,
    val totalSize: Int? = null, val isLast: Boolean? = null,
    val content: List<AlbumSimple>? = null,
    val title: String? = null
)
