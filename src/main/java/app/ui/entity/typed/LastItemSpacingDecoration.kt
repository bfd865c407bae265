/*
 * Pushes the last list item down by the RecyclerView's leftover height, so it sits at the bottom
 * when the items don't fill the list. getItemOffsets ignores every other item. It then gets the
 * offset from computeOffset and sumItemHeights. If the last view has height 0 during a structural
 * change, it reserves space through applyTopSpace instead and posts a full adapter refresh to lay
 * out again.
 */
package app.ui.entity.typed

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class LastItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
    ) {
        val itemCount = parent.adapter?.itemCount ?: 0
        if (!isLastItem(parent, view, itemCount)) {
            return
        }

        if (view.height == 0 && state.didStructureChange()) {
            applyTopSpace(outRect, view, parent)
            return
        }

        val bottom = computeOffset(parent, view, itemCount)
        outRect.set(0, bottom, 0, 0)
    }


    fun isLastItem(
        parent: RecyclerView,
        view: View,
        itemCount: Int,
    ): Boolean {
        val lastPosition = itemCount - 1
        return parent.getChildAdapterPosition(view) == lastPosition
    }

    fun computeOffset(
        parent: RecyclerView,
        view: View,
        itemCount: Int,
    ): Int {
        // A 1000 px list with three 200 px children and no margins gives 1000 − 600 = 400 px above
        // the last item; content taller than the list clamps the offset to 0.
        val spaceAvailable = parent.height - sumItemHeights(parent, view, itemCount)
        return if (spaceAvailable >= 0) spaceAvailable else 0
    }


    /**
     * Starts from the given view's height and adds the height and top margin of the first
     * childCount − 1 attached children, with childCount capped at itemCount; children without
     * margin params add no margin.
     */
    fun sumItemHeights(parent: RecyclerView, view: View, itemCount: Int): Int {
        var height = view.height
        val start = 0
        val dataItemsCount = parent.childCount.coerceAtMost(itemCount)
        repeat(dataItemsCount - 1) {
            height += parent.getChildAt(start + it).height
            height += (parent.getChildAt(start + it).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        }
        return height
    }

    // The view is not measured yet: reserve a large offset and re-layout once it is.
    @SuppressLint("NotifyDataSetChanged")
    fun applyTopSpace(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
    ) {
        outRect.set(0, 5000, 0, 0)
        view.post { refreshAdapter(parent) }
    }

    companion object {

        private fun refreshAdapter(parent: RecyclerView) {
            parent.adapter?.notifyDataSetChanged()
        }
    }
}
