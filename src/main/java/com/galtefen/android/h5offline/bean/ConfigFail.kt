/*
 * A Result subtype that carries the throwable of a config failure.
 */
package com.galtefen.android.h5offline.bean

data class ConfigFail(
    val throwable: Throwable
) : Result()
