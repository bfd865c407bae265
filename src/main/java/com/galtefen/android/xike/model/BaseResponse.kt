/*
 * Wraps a server reply, made of a ret code, a msg and typed data, parsed with Gson from an OkHttp
 * response body.
 */
package com.galtefen.android.xike.model

import androidx.annotation.Keep

import com.talreto.common.android.lib.util.UtilGson
import com.google.gson.reflect.TypeToken

import okhttp3.Response

@Keep
data class BaseResponse<T>(
    val ret: Int,
    val msg: String?,
    val data: T?
) {

    companion object {
        /**
         * Reified T lets TypeToken capture the full generic type. A blank body, or any error
         * thrown while reading or parsing, yields null.
         */
        inline fun <reified T> parseResponse(response: Response): BaseResponse<T>? {
            try {
                val body = response.body?.string()
                if (body == null || body.isBlank()) return null
                val typeT = object : TypeToken<BaseResponse<T>?>() {}.type
                return UtilGson.fromJson<BaseResponse<T>>(body, typeT)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return null
        }
    }
}
