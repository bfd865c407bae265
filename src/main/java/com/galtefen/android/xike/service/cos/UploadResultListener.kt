/*
 * Callback contract reporting an upload's failure message, or its access URL on success.
 */
package com.galtefen.android.xike.service.cos

interface UploadResultListener {
    fun onUploadFail(message: String)

    fun onUploadSuccess(accessUrl: String)
}
