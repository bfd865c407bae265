/*
 * Immutable value holding a type string and a platform string, compared by value.
 */
package com.galtefen.android.xike.model.subscribe

data class RedPointReportBean(
    val type: String,
    val platform: String
)
