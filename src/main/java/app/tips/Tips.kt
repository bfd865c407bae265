/*
 * Opens a builder for a list's loading tip or for an error tip over any view; nothing shows until
 * the builder's show() is called.
 */
package app.tips

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Entry points of the tips: a loading tip shown inside a list, an error tip shown over a view.
 */
object Tips {
    @JvmStatic
    fun forList(list: RecyclerView): LoadingTipController.Builder = LoadingTipController.Builder(list)

    @JvmStatic
    fun forView(view: View): ErrorTip.Builder = ErrorTip.Builder(view)
}
