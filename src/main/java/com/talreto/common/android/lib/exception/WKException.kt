/*
 * Like QException, but all four values are public properties. Exception() gets no message, so
 * message is null and errMsg holds the text.
 */
package com.talreto.common.android.lib.exception

open class WKException(val responseCode: Int? = null, val errMsg: String, val errorCode: Int? = null, val errTitle: String? = null)
    : Exception() {
    override fun toString(): String {
        return "WKException(responseCode=$responseCode, errMsg='$errMsg', errorCode=$errorCode, errTitle=$errTitle)"
    }

}
