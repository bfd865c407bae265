/*
 * Shows a load-error text over a view for a while. Builder collects the text size, colour, margin
 * and duration, creates a fresh TextView and hands it to an ErrorTip. The tip's show adds the text
 * to the host and schedules hideAction, and hide cancels that schedule and removes the text. When
 * the view is not a view group, or is a list, the tip has no host and nothing is shown.
 */
package app.tips

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtefen.android.xike.R

/**
 * An error text shown over a view (added to it when it is a plain view group), hidden after the
 * duration or by hide().
 */
class ErrorTip internal constructor(private val host: ViewGroup?, private val textView: TextView) {

    fun hide() {
        textView.removeCallbacks(hideAction)
        host?.removeView(textView)
    }

    private val hideAction = Runnable { hide() }

    internal fun show(duration: Long) {
        if (host == null) return
        (textView.parent as? ViewGroup)?.removeView(textView)
        host.addView(textView)
        // A duration of 0 or less keeps the tip until hide() is called.
        if (duration > 0) textView.postDelayed(hideAction, duration)
    }

    class Builder(private val view: View) {
        private var enabled = true
        private var tipTextSize = 0
        private var duration = 0L
        private var tipColor = 0
        private var topMargin = 0

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun setTextSize(size: Int) = apply { tipTextSize = size }
        fun setDuration(duration: Int) = apply { this.duration = duration.toLong() }
        fun setTextColor(colorRes: Int) = apply { tipColor = colorRes }
        fun setTopMargin(margin: Int) = apply { topMargin = margin }

        fun show(): ErrorTip? {
            if (!enabled) return null
            val context = view.context
            val text = TextView(context).apply {
                setText(R.string.tips_load_error)
                if (tipTextSize > 0) textSize = tipTextSize.toFloat()
                if (tipColor != 0) {
                    // A colour id that is not found leaves the default colour instead of throwing.
                    runCatching { setTextColor(ContextCompat.getColor(context, tipColor)) }
                }
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { it.topMargin = topMargin }
            }
            // A list lays out only its adapter's views, so no text is added to it.
            val host = (view as? ViewGroup)?.takeIf { it !is RecyclerView }
            return ErrorTip(host, text).also { it.show(duration) }
        }
    }
}
