/*
 * A Result subtype that carries the downloaded File of a successful download.
 */
package com.galtefen.android.h5offline.bean

import java.io.File

data class DownloadOk(val data: File) : Result()
