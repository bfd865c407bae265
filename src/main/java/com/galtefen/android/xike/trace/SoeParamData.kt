/*
 * Holds nullable session, id and key strings; time defaults to the creation moment in epoch
 * milliseconds.
 */
package com.galtefen.android.xike.trace

import androidx.annotation.Keep

@Keep
data class SoeParamData(
    val sessionId: String? = null,
    val id: String? = null,
    val key: String? = null,
    val time: String? = System.currentTimeMillis().toString()
)
