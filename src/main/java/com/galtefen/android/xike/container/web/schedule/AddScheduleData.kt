/*
 * Carries one calendar event request that WebScheduleBridge decodes from JSON, with every field
 * nullable.
 */
package com.galtefen.android.xike.container.web.schedule

import androidx.annotation.Keep

@Keep
data class AddScheduleData(
    val id: Long? = 0L,
    val title: String? = "",
    val startTime: Long? = 0L,
    val endTime: Long? = 0L,
    val advanceTime: Int? = 0
)
