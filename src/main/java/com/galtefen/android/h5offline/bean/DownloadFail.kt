/*
 * A Result subtype that carries the throwable of a failed download.
 */
package com.galtefen.android.h5offline.bean

data class DownloadFail(val throwable: Throwable) : Result()
