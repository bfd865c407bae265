/*
 * Looks in the clipboard for a code and, if one is found, clears the clipboard and passes the code
 * to showDialogCallback, which callers set beforehand or the default does nothing.
 */
package com.galtefen.android.xike.tool

import android.content.Context
import com.talreto.common.android.lib.util.UtilClipboard

object ExchangeCodeHelper {

    var showDialogCallback: ((String) -> Unit) = {

    }
    /**
     * The getter builds a new Regex on every access; a match is the alphanumeric run right after
     * the fixed prefix.
     */
    val codeRegex: Regex
        get() = Regex("(?<=兑换码为：)[A-Za-z0-9]+")

    fun isValidCode(text: String): Boolean {
        // Both checks must hold: 13 alphanumeric characters fail, 14 pass.
        return text.matches(Regex("^[a-zA-Z0-9]+$")) && text.length >= 14
    }


    fun checkClipboard(context: Context, fromUserAction: Boolean) {
        val clipboardText = UtilClipboard.getClipboardText(context)
        try {
            if (!clipboardText.isNullOrEmpty()) {
                val matchResult = codeRegex.find(clipboardText)
                // A prefix match wins over the whole-text check, so surrounding text is allowed
                // only when the prefix is present.
                when {
                    matchResult != null -> {
                        processCode(matchResult.value, context)
                    }

                    isValidCode(clipboardText.toString()) -> {
                        processCode(clipboardText.toString(), context)
                    }
                }
            }
        } catch (ex: Throwable) {
            // Clipboard problems are ignored.
        }
    }


    fun processCode(code: String, context: Context) {
        if (code.isEmpty()) {
            return
        }
        UtilClipboard.clearClipboard(context)
        showDialogCallback.invoke(code)
    }


}
