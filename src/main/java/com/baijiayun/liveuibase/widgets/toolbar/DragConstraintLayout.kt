/*
 * Lets the user drag this layout around inside a bounding area, which is the screen size or, when
 * the BJYUserParentContainer attribute is set, the parent's measured size. Touch tracking happens
 * in onInterceptTouchEvent. A down event records the raw pointer position and clears the drag
 * flag. Each move shifts the view by the pointer delta, clamped to the bounds, and an up event is
 * intercepted only if a drag took place. The bounds come from initScreenParam at construction and
 * on configuration changes, and each down event replaces them when the parent container is used.
 */
package com.baijiayun.liveuibase.widgets.toolbar

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.liveuibase.R
import kotlin.math.abs
import kotlin.math.max

class DragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Pointer travel since lastX/lastY, in raw screen pixels.
     */
    private var dx = 0
    private var dy = 0
    private var lastX = 0
    private var lastY = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var statusBarHeight = 0
    /**
     * Set once the view has actually been relocated during the current gesture; from then on every
     * move relocates it, whatever the threshold.
     */
    private var hasMove = false
    private var useParentContainer = false
    /**
     * Minimum travel in pixels, along either axis, before the first relocation of a gesture.
     */
    private val threshold = 50

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BJYDragLayout)
            useParentContainer = typedArray.getBoolean(R.styleable.BJYDragLayout_BJYUserParentContainer, false)
            typedArray.recycle()
        }
        initScreenParam(context)
    }

    /**
     * True when the proposed position differs from the current one by more than the threshold on
     * either axis, or when the gesture is already dragging; e.g. left 100 to 130 and top 200 to
     * 260 gives max(30, 60) = 60, which is over 50.
     */
    private fun checkNeedLayout(leftOff: Int, newLeft: Int, topOff: Int, newTop: Int): Boolean {
        return max(abs(leftOff - newLeft), abs(topOff - newTop)) > threshold || hasMove
    }

    private fun initScreenParam(context: Context) {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) statusBarHeight = resources.getDimensionPixelSize(resourceId)
        // The status bar height is taken off the vertical bound only in portrait orientation.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= statusBarHeight
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        initScreenParam(context)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
                if (useParentContainer && parent is ViewGroup) {
                    val parent = parent as ViewGroup
                    screenWidth = parent.measuredWidth
                    screenHeight = parent.measuredHeight
                }
            }
            MotionEvent.ACTION_UP -> {
                // Intercepting the up event after a drag keeps children from treating the end of
                // the drag as a tap.
                return hasMove
            }
            MotionEvent.ACTION_MOVE -> {
                dx = event.rawX.toInt() - lastX
                dy = event.rawY.toInt() - lastY
                var layoutLeft = left + dx
                var layoutTop = top + dy
                var layoutRight = right + dx
                var layoutBottom = bottom + dy
                // Each clamp keeps the size and slides the rectangle back inside the bounds; e.g.
                // width 200, screenWidth 1080 and a proposed left of 950 give right 1150, which
                // becomes right 1080 and left 880. The right and bottom checks run last, so a view
                // larger than the bounds ends up aligned to the right or bottom edge.
                if (layoutLeft < 0) {
                    layoutLeft = 0
                    layoutRight = layoutLeft + width
                }
                if (layoutRight > screenWidth) {
                    layoutRight = screenWidth
                    layoutLeft = layoutRight - width
                }
                if (layoutTop < 0) {
                    layoutTop = 0
                    layoutBottom = layoutTop + height
                }
                if (layoutBottom > screenHeight) {
                    layoutBottom = screenHeight
                    layoutTop = layoutBottom - height
                }
                if (checkNeedLayout(left, layoutLeft, top, layoutTop)) {
                    layout(layoutLeft, layoutTop, layoutRight, layoutBottom)
                    val layoutParams = layoutParams
                    // The margins mirror the new rectangle, each measured from the matching edge
                    // of the bounds, so the layout params hold the position the view was moved to.
                    if (layoutParams is MarginLayoutParams) {
                        layoutParams.leftMargin = layoutLeft
                        layoutParams.topMargin = layoutTop
                        layoutParams.rightMargin = screenWidth - layoutRight
                        layoutParams.bottomMargin = screenHeight - layoutBottom
                    }
                    // The reference point moves only when the view moves, so small movements below
                    // the threshold add up across move events until the first relocation.
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    hasMove = true
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
