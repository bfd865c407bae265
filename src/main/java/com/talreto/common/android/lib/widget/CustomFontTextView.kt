/*
 * Makes a TextView always draw with the library's shared typefaces from FineLib. The bold typeface
 * is used when the style is exactly BOLD, and the regular one for every other style. When inflated
 * from XML, the android:textStyle attribute picks between them.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talreto.common.android.lib.FineLib

open class CustomFontTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initAttrs(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs, defStyleAttr)
    }

    private fun initAttrs(context: Context, attributeSet: AttributeSet?=null, defStyle: Int=0) {
        setCustomFont(attributeSet)
    }

    private fun setCustomFont(attributeSet: AttributeSet?) {
        // Reads android:textStyle as a raw int, with 0 (NORMAL) as the default; textStyle="bold"
        // reads as 1, which equals Typeface.BOLD.
        attributeSet?.let {
            setTypeface(
                null, it.getAttributeIntValue(
                    "http://schemas.android.com/apk/res/android",
                    "textStyle", 0
                )
            )
        } ?: setTypeface(null, Typeface.NORMAL)
    }

    /**
     * The typeface argument is ignored. A style of BOLD_ITALIC (3) or ITALIC falls to the regular
     * font.
     */
    override fun setTypeface(typeface: Typeface?, style: Int) {
        if (style == Typeface.BOLD) {
            super.setTypeface(FineLib.customBoldFontTf)
        } else {
            super.setTypeface(FineLib.customFontTf)
        }
    }
}
