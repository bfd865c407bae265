/*
 * Exception with a required message and an optional response code, error code and title. Since
 * Exception() is called without a message, getMessage returns null and only toString shows the
 * values.
 */
package com.talreto.common.android.lib.exception

open class QException(private val responseCode: Int? = null, val errMsg: String, private val errorCode: Int? = null, private val errTitle: String? = null)
    : Exception() {
    override fun toString(): String {
        return "QException(responseCode=$responseCode, errMsg='$errMsg', errorCode=$errorCode, errTitle=$errTitle)"
    }

}
