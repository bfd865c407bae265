package com.talreto.common.android.lib.util

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object UtilEncode {

    private const val TAG = "UtilEncode"

    /**
     * URL-encodes a value as UTF-8, turning null, empty or blank input into "".
     */
    fun encodeUrlParam(srcValue: String?): String {
        // Blank input such as two spaces returns "" rather than "++".
        if (srcValue.isNullOrBlank()) {
            return ""
        }
        try {
            return URLEncoder.encode(
                srcValue, StandardCharsets.UTF_8.name()
            )
        } catch (e: UnsupportedEncodingException) {
            // UTF-8 is a standard charset, so this branch is not reached in practice and would
            // return "".
            UtilLog.d(TAG, "exception:$e")
        }
        return ""
    }

}
