/*
 * Predicates that test a response status string or code for success.
 */
package com.talreto.common.android.lib.network

/**
 * Takes a nullable receiver, so null returns false; the comparison is case-sensitive.
 */
fun String?.ok(): Boolean {
    return this == "ok"
}

fun String.success(): Boolean {
    return this == "200"
}

fun Int.success(): Boolean {
    return this == 200
}
