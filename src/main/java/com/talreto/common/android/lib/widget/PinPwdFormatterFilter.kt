/*
 * Input filter that keeps an insertion only if every character is a decimal digit and the
 * resulting length stays within maxLength; otherwise it returns an empty string and inserts
 * nothing. For example, with maxLength 6 and 5 characters present, typing "12" gives 5 - 0 + 2 =
 * 7, so it is rejected.
 */
package com.talreto.common.android.lib.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * PIN码输入过滤器
 */
class PinPwdFormatterFilter(private val maxLength: Int) : InputFilter {

    companion object {
        const val INPUT_INT_ARRAY = "0123456789"
        const val BLANK = ""
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val sourceStr: String = source?.toString() ?: BLANK
        val dstStr = dest.toString()
        val dstStrLength = dstStr.length
        // The replaced range dstart..dend is not counted, since the insertion takes its place.
        if (sourceStr.isNotEmpty() && dstStrLength - (dend - dstart) + sourceStr.length > maxLength) {
            return BLANK
        }
        var isValidChars = true
        // A single non-digit rejects the whole source, so pasting "12a" inserts nothing rather
        // than "12".
        for (i in sourceStr.indices) {
            val isNotValidChar = !INPUT_INT_ARRAY.contains(sourceStr[i].toString())
            if (isNotValidChar) {
                isValidChars = false
                break
            }
        }
        return if (isValidChars) sourceStr else BLANK
    }

}
