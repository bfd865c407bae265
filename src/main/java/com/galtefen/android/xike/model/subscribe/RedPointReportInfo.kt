/*
 * Immutable wrapper around one Boolean, res, with value-based equality.
 */
package com.galtefen.android.xike.model.subscribe

data class RedPointReportInfo(
    val res: Boolean
)
