/*
 * WKApiException with the error code fixed to null and the title always set to "token expired", so
 * only the response code and message vary.
 */
package com.talreto.common.android.lib.exception

class WKTokenExpiredException(responseCode: Int? = null, errMsg: String) : WKApiException(responseCode, errMsg, null, "token expired")
