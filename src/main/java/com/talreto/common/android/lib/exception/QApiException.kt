/*
 * Adds no fields and passes all four values on to QException unchanged, so callers can catch API
 * errors on their own.
 */
package com.talreto.common.android.lib.exception

open class QApiException(responseCode: Int? = null, errMsg: String, errorCode: Int? = null, errTitle: String? = null)
    : QException(responseCode, errMsg, errorCode, errTitle)
