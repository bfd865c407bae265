/*
 * Generic envelope that Gson fills from a server reply, holding a status, an optional error, a
 * typed payload and extra result fields.
 */
package com.talreto.common.android.lib.network

import com.google.gson.annotations.SerializedName

data class ResponseInfo<out T>(
    @SerializedName("status_code") val statusCode: Int,
    val error: ErrorInfo?,
    val data: T?,
    val ret: Int?,
    val code: Int?,
    val message: String?
)
