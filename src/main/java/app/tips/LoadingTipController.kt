/*
 * Holds the Builder that throttles and creates loading tips for one RecyclerView. Each show makes
 * a LoadingTip with a one-item TipAdapter. The adapter's single view is built by createTipView
 * from the builder's icon, size and margin, using the values they have when the list creates the
 * view.
 */
package app.tips

import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds loading tips for one list. A loading tip takes the list's place while data loads: the
 * list shows the loading view (the icon, or the layout given as icon) until the tip is hidden,
 * then gets its own adapter back.
 */
object LoadingTipController {

    class Builder(private val list: RecyclerView) {
        private var enabled = true
        private var textSize = 0
        private var showInitially = true
        private var minInterval = 0L
        private var loadingIcon = 0
        private var textColor = 0
        private var topMargin = 0
        /**
         * Time of the last shown tip on the elapsed-realtime clock; 0 means none yet, and it
         * counts only tips shown from this builder.
         */
        private var lastShown = 0L

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun setTextSize(size: Int) = apply { textSize = size }
        fun setShowInitially(show: Boolean) = apply { showInitially = show }
        fun setMinInterval(interval: Int) = apply { minInterval = interval.toLong() }
        fun setLoadingIcon(iconRes: Int) = apply { loadingIcon = iconRes }
        fun setTextColor(colorRes: Int) = apply { textColor = colorRes }
        fun setTopMargin(margin: Int) = apply { topMargin = margin }

        /**
         * Shows a new tip, or returns null when the tips are off or the last one was shown less
         * than the minimum interval ago.
         */
        fun show(): LoadingTip? {
            if (!enabled) return null
            val now = SystemClock.elapsedRealtime()
            // With a 500 ms interval and the last tip at 10000, a call at 10300 gets null (300 <
            // 500), and a call at 10600 shows a tip.
            if (lastShown != 0L && now - lastShown < minInterval) return null
            lastShown = now
            return LoadingTip(list, TipAdapter()).also { it.show() }
        }

        private inner class TipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = createTipView(parent)
                // An inflated layout gets its params from the list; the ImageView has none, so it
                // gets full-width, wrap-height list params.
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                    ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.topMargin = topMargin
                view.layoutParams = params
                return object : RecyclerView.ViewHolder(view) {}
            }

            /**
             * The tip view shows no data, so there is nothing to bind.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }

        /** A layout given as icon is inflated; a drawable is shown in an ImageView. */
        private fun createTipView(parent: ViewGroup): View {
            val context = parent.context
            val type = if (loadingIcon != 0) {
                // An id that is not a resource gives null, which leads to an empty ImageView.
                runCatching { context.resources.getResourceTypeName(loadingIcon) }.getOrNull()
            } else null
            if (type == "layout") {
                return LayoutInflater.from(context).inflate(loadingIcon, parent, false)
            }
            return ImageView(context).apply {
                if (type == "drawable" || type == "mipmap") {
                    setImageDrawable(ContextCompat.getDrawable(context, loadingIcon))
                }
                // The text size becomes the view's minimum height in sp: 16 on a scaled density of
                // 2.0 gives 32 px, and 0 gives no minimum.
                val size = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), context.resources.displayMetrics
                ).toInt()
                minimumHeight = size
                scaleType = ImageView.ScaleType.CENTER
            }
        }
    }
}
