/*
 * Reports true when this throwable or any cause in its chain is an OutOfMemoryError, checking
 * itself first.
 */
@file:JvmName("UtilExceptionKt")

package com.talreto.common.android.lib.exception

fun Throwable.isOOM(): Boolean {
    if (this is java.lang.OutOfMemoryError) {
        return true
    }
    var t: Throwable = this
    while (t.cause != null) {
        t = t.cause!!
        if (t is OutOfMemoryError) {
            return true
        }

    }
    return false
}
