/*
 * Wraps a single non-null file URL string.
 */
package com.galtefen.android.xike.model.info

data class FileMake(val fileUrl:String)
