/*
 * Carries one page load outcome and renders it as JSON trace text.
 */
package com.galtefen.android.xike.soldato

import androidx.annotation.Keep
import com.talreto.common.android.lib.util.UtilGson

/**
 * 功能：页面加载结果实体类
 */

@Keep
data class SoldaToPageLoadModel(
    val pageName: String,
    val result: Int,
    val message: String
) {
    val traceContent: String get() {
        // Rebuilt on every read; yields an empty string when serialization returns null.
        return UtilGson.toJson(this) ?: ""
    }
}
