/*
 * A LinearLayoutManager whose smoothScrollToPosition, unless isUseScroller is false, runs a custom
 * scroller that times each pixel from scrollSpeed and stops with the target item's end at the
 * middle of the list. Each call builds a new scroller from the current scrollSpeed, so setSpeed
 * only affects later scrolls.
 */
package com.galtefen.android.xike.view

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollLinearLayoutManager(context: Context, scrollSpeed: Float) : LinearLayoutManager(context) {

    var scrollSpeed: Float = scrollSpeed
    var isUseScroller: Boolean = true

    fun setSpeed(speed: Float) {
        scrollSpeed = speed
    }


    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        if (isUseScroller) {
            val smoothScroller = SmoothScroller(recyclerView.context, scrollSpeed)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } else {
            super.smoothScrollToPosition(recyclerView, state, position)
        }
    }

    class SmoothScroller(context: Context, private val scrollSpeed: Float) :
        LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        /**
         * Milliseconds per pixel: scrollSpeed 100 on a 400 dpi screen gives 0.25, so a larger
         * scrollSpeed means slower scrolling.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return scrollSpeed / displayMetrics.densityDpi
        }

        /**
         * snapPreference is ignored, so SNAP_TO_START has no effect here. Example: box 0..1000 and
         * a view ending at 1200 give 500 - 1200 = -700.
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // 滑动到展示框中间位置与当前 item 末端的差值
            return boxStart + (boxEnd - boxStart) / 2 - viewEnd
        }

    }

}
