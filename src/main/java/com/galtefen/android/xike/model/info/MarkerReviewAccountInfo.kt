/*
 * Wraps a nullable list of uid strings; it is null by default rather than empty.
 */
package com.galtefen.android.xike.model.info

data class MarkerReviewAccountInfo(
    val uidList: List<String>? = null
)
