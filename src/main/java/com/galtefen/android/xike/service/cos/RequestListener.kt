/*
 * Callback contract reporting a request's success flag, object key and a string.
 */
package com.galtefen.android.xike.service.cos

interface RequestListener {
    fun onRequestFinish(success: Boolean, objectKey: String, s: String)
}
