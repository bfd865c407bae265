/*
 * Wraps one Int timer value; equality compares that value.
 */
package com.galtefen.android.xike.view.popup

data class Timer(
    val value: Int
)
