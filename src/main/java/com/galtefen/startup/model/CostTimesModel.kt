package com.galtefen.startup.model

/** How long one task took, in System.nanoTime() units. */
data class CostTimesModel(val name: String, val callOnMainThread: Boolean, val startTime: Long, val endTime: Long)
