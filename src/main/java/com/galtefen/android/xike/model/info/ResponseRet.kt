/*
 * Holds the string codes that mark a response as success or failure.
 */
package com.galtefen.android.xike.model.info

object ResponseRet {
    // 成功
    const val SUCCESS = "0"

    // 失败
    const val ERROR = "-1"
}
