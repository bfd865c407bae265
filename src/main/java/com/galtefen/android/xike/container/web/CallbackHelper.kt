/*
 * Builds the strings native code sends back to the page: createCallback wraps a method name and a
 * params string in a javascript: URL calling window.nativeCallBack, escaping both as single-quoted
 * JS literals, and the JSON helpers serialize a ret/code/msg/data map with UtilGson, returning an
 * empty string if serialization throws.
 */
package com.galtefen.android.xike.container.web

import com.talreto.common.android.lib.util.UtilGson
import java.util.HashMap

val createCallback: (String, String) -> String = { method, params ->
    "javascript:window.nativeCallBack['${toJsStringContent(method)}']('${toJsStringContent(params)}')"
}

private fun toJsStringContent(value: String): String {
    val sb = StringBuilder(value.length + 16)
    for (c in value) {
        when (c) {
            '\\' -> sb.append("\\\\")
            '\'' -> sb.append("\\'")
            '"' -> sb.append("\\\"")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\u2028' -> sb.append("\\u2028")
            '\u2029' -> sb.append("\\u2029")
            '%' -> sb.append("\\u0025")
            else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
        }
    }
    return sb.toString()
}

fun successJson(data: Any? = ""): String {
    return try {
        val map = HashMap<String, Any?>()
        // A success reply sets ret and code to 0; a failure reply sets ret to -1 and code defaults
        // to -1.
        map["ret"] = 0
        map["code"] = 0
        map["msg"] = "success"
        map["data"] = data
        UtilGson.toJson(map)
    } catch (e: Exception) {
        ""
    }
}

fun failureJson(code: Int? = -1, message: String? = "fail", data: Any? = ""): String {
    return try {
        val map = HashMap<String, Any?>()
        map["ret"] = -1
        map["code"] = code
        map["msg"] = message
        map["data"] = data
        UtilGson.toJson(map)
    } catch (e: Exception) {
        ""
    }
}

// Callers also write the data first: "".successJson(), response.successJson().
fun String.successJson(): String = successJson(this as Any?)

/**
 * The whole map is passed as the data field.
 */
fun Map<*, *>.successJson(): String = successJson(this as Any?)

fun simpleSuccessJson(): String = successJson()
