/*
 * Makes a clickable text span that passes taps to an optional listener, dropping taps that
 * UtilFastClick reports as too fast. When highlighted, it draws the text bold and coloured, and it
 * never underlines it.
 */
package app.util2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.talreto.common.android.lib.util.UtilFastClick
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R

class ClickableLinkSpan(private val listener: View.OnClickListener? = null) : ClickableSpan() {

    var isHighlighted = true

    var textColor: Int? = null

    override fun onClick(widget: View) {
        if (UtilFastClick.isFastClick()) {
            return
        }
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        if (isHighlighted) {
            ds.isFakeBoldText = true
            // A null textColor falls back to the tips_red colour resource, read from the
            // application context.
            ds.color = textColor ?: ContextCompat.getColor(MainApplication.instance,
                R.color.tips_red)
        }
    }
}
