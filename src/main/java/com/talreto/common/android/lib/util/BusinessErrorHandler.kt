/*
 * Contract for mapping HTTP errors to a message string and for handling business errors.
 */
package com.talreto.common.android.lib.util

interface BusinessErrorHandler {

    //return errorMsg
    fun handleHttpError(url: String, code: Int, msg: String): String

    fun handleBusinessError(url: String, bodyWrapper: Any?)

}
