/*
 * A ViewPager whose swiping can be switched off through canScroll. When it is false, both touch
 * methods return false, so the pager neither intercepts nor consumes touches. Exceptions from the
 * base touch handling are printed and treated as unhandled.
 */
package com.baijiayun.liveuibase.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {

    var canScroll = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return try {
            canScroll && super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            canScroll && super.onTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
