/*
 * Text span that runs the given lambda on click; with drawUnderline it keeps the default link
 * style but recolours the text, otherwise it only removes the underline.
 */
package com.talreto.common.android.lib.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes

class ClickHandler(
    private val handler: () -> Unit,
    private val drawUnderline: Boolean,
    @ColorRes
    private val clickTextColor: Int
) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        handler.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        if (drawUnderline) {
            super.updateDrawState(ds)
            ds.color = UtilResource.getColor(clickTextColor)
        }else{
            ds.isUnderlineText= false
        }
    }
}
