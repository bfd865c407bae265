/*
 * A RecyclerView that, while customIntercept is true, asks its parents on each move event not to
 * intercept touches, so drags stay with this list.
 */
package com.galtefen.android.xike.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class DoubleAccountRecyclerView : RecyclerView {
    /**
     * 是否自定义拦截
     */
    var customIntercept: Boolean = false


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only move events trigger this, so the request is renewed on every step of a drag.
        if (ev?.action == MotionEvent.ACTION_MOVE && customIntercept) {
            // 移动时禁止父布局拦截触摸事件
            requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
