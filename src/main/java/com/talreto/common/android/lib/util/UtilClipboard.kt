/*
 * Thin wrappers over the clipboard service; a null context or a missing service turns every call
 * into a no-op or a null result.
 */
package com.talreto.common.android.lib.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

/**
 * Reads and writes the primary clip of the system clipboard as plain text.
 */
object UtilClipboard {

    private fun manager(context: Context?): ClipboardManager? =
        context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

    /**
     * A null context copies nothing.
     */
    fun copyText(context: Context?, text: String) {
        manager(context)?.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * The text of the first item of the primary clip, or null when the clipboard is empty.
     */
    fun getClipboardText(context: Context?): String? {
        val clip = manager(context)?.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        // Context is non-null here because manager returned a value; coerceToText also yields text
        // for items that are not plain text.
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }

    fun clearClipboard(context: Context?) {
        val manager = manager(context) ?: return
        // clearPrimaryClip exists only from API 28. Older versions overwrite the clip with an
        // empty plain clip, after which getClipboardText returns "" rather than null, since that
        // clip still has one item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.clearPrimaryClip()
        } else {
            manager.setPrimaryClip(ClipData.newPlainText("", ""))
        }
    }
}
