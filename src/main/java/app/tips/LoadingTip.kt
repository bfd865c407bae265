/*
 * Swaps a list's adapter for a tip adapter and back. show remembers the current adapter, hide
 * restores it only while the tip adapter is still set, and a second hide does nothing.
 */
package app.tips

import androidx.recyclerview.widget.RecyclerView

/**
 * One shown loading tip: the list shows the tip's adapter until hide() gives it back the adapter
 * it had before.
 */
class LoadingTip internal constructor(
    private val list: RecyclerView,
    private val tipAdapter: RecyclerView.Adapter<*>
) {
    private var previous: RecyclerView.Adapter<*>? = null
    var isShowing = false
        private set

    internal fun show() {
        previous = list.adapter
        list.adapter = tipAdapter
        isShowing = true
    }

    fun hide() {
        if (!isShowing) return
        isShowing = false
        // Another adapter set meanwhile stays.
        if (list.adapter === tipAdapter) {
            list.adapter = previous
        }
        previous = null
    }
}
