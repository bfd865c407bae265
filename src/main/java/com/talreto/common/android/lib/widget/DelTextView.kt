/*
 * Shows its text with a strike-through line, set on the paint each time the view is attached to a
 * window.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class DelTextView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributes, defStyleAttr) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
