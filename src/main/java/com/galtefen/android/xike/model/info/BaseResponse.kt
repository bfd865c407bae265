/*
 * Shared response fields; isRight holds only when code is exactly "0".
 */
package com.galtefen.android.xike.model.info

open class BaseResponse(val code: String, val message: String, val ret: String) {

    fun isRight() = code == "0"
}
