/*
 * String codes for three daily-read levels, ordered low, mid and high.
 */
package com.galtefen.android.xike.model.home

const val DAILY_READ_LEVEL_LOW = "0"
const val DAILY_READ_LEVEL_MID = "1"
const val DAILY_READ_LEVEL_HIGH = "2"
