/*
 * String resource type codes, reachable from Java as static fields of InvitePositionInfoKt.
 */
@file:JvmName("InvitePositionInfoKt")

package com.galtefen.android.xike.model.info

//邀请
const val resourceType_invite = "5"
const val resourceType_coin = "14"
