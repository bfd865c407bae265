/*
 * Holds a nullable mutable list whose SubscribeBookBean entries may be null, plus a nullable
 * update flag.
 */
package com.galtefen.android.xike.model.subscribe

data class SubscribeInfo(
    val list: MutableList<SubscribeBookBean?>? = null,
    val hasUpdate:Boolean? = false
)
