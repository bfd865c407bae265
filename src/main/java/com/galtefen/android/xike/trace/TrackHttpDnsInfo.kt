/*
 * Record of one required step plus optional status, message and name, kept by @Keep from code
 * shrinking.
 */
package com.galtefen.android.xike.trace

import androidx.annotation.Keep

@Keep
data class TrackHttpDnsInfo(
    /**
     * 步骤
     */
    val step: String,
    /**
     * 状态
     */
    val status: String? = null,
    /**
     * 消息
     */
    val message: String? = null,
    val name: String? = null
)
