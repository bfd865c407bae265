/*
 * Business and sub-business type codes are stored as strings, so even the negative code is
 * compared as text.
 */
@file:JvmName("LessonDataInfoKt")

package com.galtefen.android.xike.model.info

const val BUSINESS_TYPE_SHUCHONG = "4"
const val BUSINESS_TYPE_XINGAINIAN = "11"
const val SUB_BUSINESS_TYPE_UNITE = "100"
const val SUB_BUSINESS_TYPE_LIVE = "-2"
