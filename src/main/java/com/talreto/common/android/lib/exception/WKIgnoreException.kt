package com.talreto.common.android.lib.exception

/**
 * An error that the retry handlers never retry; it reaches onError at once.
 */
class WKIgnoreException(responseCode: Int? = null, errMsg: String = "", errorCode: Int? = null, errTitle: String? = null)
    : WKException(responseCode, errMsg, errorCode, errTitle)
