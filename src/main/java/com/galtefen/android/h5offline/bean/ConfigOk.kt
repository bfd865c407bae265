/*
 * A Result subtype that carries the OffLineResponse of a config success.
 */
package com.galtefen.android.h5offline.bean

data class ConfigOk(val data: OffLineResponse) : Result()
