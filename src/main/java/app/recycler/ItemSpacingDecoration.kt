/*
 * Adds horizontal spacing to RecyclerView items: each item gets a padding_16 left inset and the
 * last one also a right inset, so the row has equal gaps and edges.
 */
package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.MainApplication

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Holds the item's adapter position, not a size; with five items, the view at position 4
        // also gets the right inset.
        val dataSize = parent.getChildAdapterPosition(view)
        outRect.left =
            MainApplication.instance.getResources()
                .getDimensionPixelSize(R.dimen.padding_16)
        if (dataSize == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.right =
                MainApplication.instance.getResources()
                    .getDimensionPixelSize(R.dimen.padding_16)
        }
    }

}
