/*
 * Records where the tracked pointer went down. On later moves, RecyclerView's own interception
 * only runs once the movement exceeds mTouchSlop along an axis the layout manager can scroll, and
 * that axis is the larger one. Once dragging has started, or for other actions, it defers to
 * RecyclerView. setScrollingTouchSlop keeps mTouchSlop in step with the slop passed to
 * RecyclerView.
 */
package com.galtefen.android.xike.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.talreto.common.android.lib.util.UtilLog
import kotlin.math.abs

/**
 * 仅当滑动方向与自身可滚动方向一致且超过mTouchSlop时才拦截事件的RecyclerView
 */
class BetterNestedRecyclerView : RecyclerView {

    /**
     * Id of the pointer whose movement is measured; it is replaced on every down or pointer down.
     */
    private var mScrollPointerId = 0

    private var mInitialTouchX = 0

    private var mInitialTouchY = 0

    //滚动识别起始距离
    private var mTouchSlop = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        init()
    }

    private fun init() {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Both are null when there is no layout manager; the == true checks below then treat that
        // axis as not scrollable.
        val canX = layoutManager?.canScrollHorizontally()
        val canY = layoutManager?.canScrollVertically()
        val action = e.actionMasked
        val actionIndex = e.actionIndex
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mScrollPointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                mInitialTouchX = (e.x + 0.5f).toInt()
                mInitialTouchY = (e.y + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // The newest pointer becomes the tracked one, and the start position is reset to
                // its location.
                mScrollPointerId = e.getPointerId(actionIndex)
                mInitialTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                mInitialTouchY = (e.getY(actionIndex) + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(mScrollPointerId)
                // If the tracked pointer is missing from this event, the move is never
                // intercepted.
                if (index < 0) {
                    UtilLog.d(TAG, "pointer index for id $mScrollPointerId not found")
                    return false
                }
                val x = (e.getX(index) + 0.5f).toInt()
                val y = (e.getY(index) + 0.5f).toInt()
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    val dx = x - mInitialTouchX
                    val dy = y - mInitialTouchY
                    //仅当滑动方向与自身可滚动方向一致且超过mTouchSlop时才拦截
                    var startScroll = canX == true && abs(dx) > mTouchSlop && abs(dx) > abs(dy)
                    startScroll = startScroll || canY == true && abs(dy) > mTouchSlop && abs(dy) > abs(dx)
                    UtilLog.d(TAG, "canX:$canX,canY:$canY,dx:$dx,dy:$dy,startScroll:$startScroll,mTouchSlop:$mTouchSlop")
                    // Short-circuiting means super only sees this move when startScroll is true.
                    return startScroll && super.onInterceptTouchEvent(e)
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    /**
     * Unknown constants leave mTouchSlop unchanged but are still passed to RecyclerView.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        val vc = ViewConfiguration.get(context)
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> {
                mTouchSlop = vc.scaledTouchSlop
            }
            TOUCH_SLOP_PAGING -> mTouchSlop = vc.scaledPagingTouchSlop
            else -> UtilLog.d(TAG, "setScrollingTouchSlop: bad slopConstant--> $slopConstant")
        }
        super.setScrollingTouchSlop(slopConstant)
    }

    companion object {
        const val TAG = "BetterNestedRecyclerView"
    }
}
