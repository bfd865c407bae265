/*
 * Adds nothing to WKException, so API failures can be caught as their own type.
 */
package com.talreto.common.android.lib.exception

open class WKApiException(responseCode: Int? = null, errMsg: String, errorCode: Int? = null, errTitle: String? = null)
    : WKException(responseCode, errMsg, errorCode, errTitle)
