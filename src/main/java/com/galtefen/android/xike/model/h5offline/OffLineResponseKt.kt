@file:JvmName("OffLineResponseKt")

package com.galtefen.android.xike.model.h5offline

// 在线模式
const val MODULE_STATUS_ONLINE = "0"

// 离线模式
const val MODULE_STATUS_OFFLINE = "1"
