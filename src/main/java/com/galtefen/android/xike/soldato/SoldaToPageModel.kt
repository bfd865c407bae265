/*
 * Describes one trace with optional total and node timings or error info, rendered as JSON trace
 * text.
 */
package com.galtefen.android.xike.soldato

import androidx.annotation.Keep
import com.talreto.common.android.lib.util.UtilGson

/**
 * 功能：页面实体类
 */

@Keep
data class SoldaToPageModel(
    val traceName: String,
    val traceCostTime: Long? = null,
    val nodeName: String?,
    val nodeCostTime: Long? = null,
    val errorInfo: String? = null
) {
    val traceContent: String get() {
        // Rebuilt on each access; null serializer output becomes an empty string.
        return UtilGson.toJson(this) ?: ""
    }
}
