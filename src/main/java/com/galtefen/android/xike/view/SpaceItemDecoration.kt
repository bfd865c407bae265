/*
 * Spaces grid cells by splitting horizontal space across each row's columns and adding vertical
 * space above every row but the first. It acts only when the RecyclerView uses a
 * GridLayoutManager, and it rereads the span count on each call.
 */
package com.galtefen.android.xike.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration constructor(private val verticalSpace: Int, private val horizontalSpace: Int) : RecyclerView.ItemDecoration() {

    private var spanCount: Int = 0   //列数，动态获取；

    private fun setNGridLayoutSpaceItemDecoration(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childPosition = parent.getChildAdapterPosition(view)                    // item position
        val column = childPosition % spanCount                                     // item column

        // 横向间隔按列平均分配到每个 item 的左右两侧
        rect.left = (column * horizontalSpace) / spanCount   // column * (1 / spanCount) * horizontalSpace
        // With spanCount 3 and horizontalSpace 30, columns get left/right 0/20, 10/10 and 20/0, so
        // each inner gap totals 30 and the outer edges get none.
        rect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount

        /**
         * !!!!!!!!!
         * 除了第一行其他距离上方进行一定的间隔
         * */
        if (childPosition >= spanCount) {
            rect.top = verticalSpace
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any other layout manager leaves the offsets untouched.
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return

        spanCount = layoutManager.spanCount

        when (spanCount) {
            else -> {
                setNGridLayoutSpaceItemDecoration(outRect, view, parent, state)
            }
        }
    }

}
