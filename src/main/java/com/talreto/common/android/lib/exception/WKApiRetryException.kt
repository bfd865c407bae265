/*
 * Final WKException subtype that passes all four values on unchanged, so callers can tell
 * retryable failures apart.
 */
package com.talreto.common.android.lib.exception

class WKApiRetryException(responseCode: Int? = null, errMsg: String, errorCode: Int? = null, errTitle: String? = null)
    : WKException(responseCode, errMsg, errorCode, errTitle)
