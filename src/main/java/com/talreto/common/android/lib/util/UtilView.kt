/*
 * Extension functions for Android views: an after-text-change callback for EditText,
 * SwipeRefreshLayout styling, layout-param sizing and margins, a clickable span inside a TextView,
 * a press-and-release spring scale on touch, horizontal slide animations, and deferring work until
 * a view has a measured size. Each function acts only on its receiver and shares no state with the
 * others. The slide functions take the travel distance from UtilScreen.getScreenWidth, and the
 * touch effect drives its press phase through UtilAnim.animValue.
 */
package com.talreto.common.android.lib.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.widget.DefaultTextWatcher

/**
 *  文 件 名：UtilView
 */


fun EditText.afterTextChange(onChange:(String)->Unit)
{
    this.addTextChangedListener(object : DefaultTextWatcher()
    {
        override fun afterTextChanged(pEditable : Editable?)
        {
            // Editable? is nullable, and Kotlin's toString on a null receiver yields the text
            // "null", so the callback always gets a non-null String.
            onChange(pEditable.toString())
        }
    })
}

fun SwipeRefreshLayout.customize(start : Int? = null, end : Int? = null)
{
    // The first argument false turns off spinner scaling; with no start given, the current start
    // offset is scaled by 1.1 and truncated, e.g. 40 becomes 44.
    setProgressViewOffset(false,
                          start ?: ((progressViewStartOffset) * 1.1).toInt(),
                          end ?: progressViewEndOffset
                         )

    // The spinner cycles through these two color resources.
    setColorSchemeResources(R.color.brand_color_blue,
                            R.color.color212121
                           )
}

fun View.globalVisibleTop() : Int
{
    val rect = Rect()
    // 获取屏幕上可见矩形的坐标
    this.getGlobalVisibleRect(rect)
    // Top edge of the visible part in global coordinates; the Boolean from getGlobalVisibleRect is
    // not checked.
    return rect.top
}

/**
 * 设置文本可点击
 * @param subString 指定部分文本
 * @param handler   点击后的动作
 */
@Suppress("LocalVariableName")
fun TextView.setClickable(subString:String
                          , handler:()->Unit = {}
                          , underlined:Boolean = true
                          , @ColorRes
                          colorRes:Int)
{

    val text = this.text.toString()
    // Only the first occurrence is used, e.g. "Read terms and terms" with "terms" gives start 5
    // and end 10; an empty subString gives start 0 and a zero-length span.
    val start = text.indexOf(subString)
    val end = start + subString.length

    UtilLog.d("UtilView", "-----textView start $start || $text") // 调试可取消
    // A missing subString gives start -1, so the view is left unchanged, though the log line above
    // has already run.
    if(start < 0) return
    // The span is built over a plain copy of the text, so any spans already in the TextView are
    // replaced.
    val spannableString = SpannableString(text)

    val span = ClickHandler(handler, underlined, colorRes)

    spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.linksClickable = true
    this.isClickable = true
    // LinkMovementMethod is what sends taps on the text to clickable spans; without it the span
    // never receives the click.
    this.movementMethod = LinkMovementMethod.getInstance()
    // A highlight color of 0 is fully transparent, so pressing the span shows no background.
    this.highlightColor = 0// 设置背景高亮
    this.text = spannableString
}

/**
 * 设置View是否可点击并修改其透明度
 *
 * @param enabled       可点击吗
 * @param disabledAlpha 失效时的透明度
 */
fun View.setEnabledAlpha(enabled : Boolean, disabledAlpha : Float = 0.5F)
{
    isEnabled = enabled
    alpha = if(enabled) 1.0f else disabledAlpha
}

fun View.setHeight(height : Int)
{
    // Requires the view to already have layout params; reassigning the changed object makes the
    // view pick up the new height.
    val layoutParams = layoutParams
    layoutParams.height = height
    this.layoutParams = layoutParams
    requestLayout()
}

fun View.setMarginStart(int : Int)
{
    // The cast throws ClassCastException unless the params are MarginLayoutParams.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = int
    layoutParams = params
}

fun View.setMarginTop(i : Int)
{
    val vg = layoutParams as ViewGroup.MarginLayoutParams
    // Keeps the left, right and bottom margins and replaces only the top.
    vg.setMargins(vg.leftMargin, i, vg.rightMargin, vg.bottomMargin)
    layoutParams = vg
}

/**
 * 给View设置按下时的缩放震动效果
 *
 * @param animateElevation 是否也改变此View的阴影
 * @param pressedScale     放大倍率
 * @param dampingRatio     弹簧阻尼率(越小越震动)
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setTouchSpringAnimation(pressedScale : Float = 0.8F
                                 , animateElevation : Boolean = false
                                 , dampingRatio : Float = 0.2F)
{
    isClickable = true
    // The elevation at setup time is captured as the resting value that the press lowers and the
    // release restores.
    val elevation = elevation

    setOnTouchListener { v, event ->
        when(event.actionMasked)
        {
            MotionEvent.ACTION_DOWN ->
            {
                UtilAnim.animValue({
                                       // For an animated value t the scale is (1 - t) +
                                       // pressedScale * t, e.g. t = 0.5 with pressedScale 0.8
                                       // gives 0.9; elevation falls in step toward 0.
                                       val value = (1 - it.animatedValue as Float) * 1F + pressedScale * it.animatedValue as Float
                                       v.scaleX = value
                                       v.scaleY = value
                                       if(animateElevation) v.elevation = elevation * (1 - it.animatedValue as Float)
                                   })
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
            {
                // Snapping to the pressed scale first means the release springs start from the
                // same point even if the press animation had not finished.
                v.scaleX = pressedScale
                v.scaleY = pressedScale
                (SpringAnimation(v, DynamicAnimation.SCALE_X, 1F) to
                        SpringAnimation(v, DynamicAnimation.SCALE_Y, 1F)).run {
                    // Both springs use stiffness 200; a lower damping ratio lets the scale
                    // overshoot 1 and oscillate more before settling.
                    first.spring.dampingRatio = dampingRatio
                    first.spring.stiffness = 200F
                    second.spring.dampingRatio = dampingRatio
                    second.spring.stiffness = 200F
                    // Elevation follows only the X spring; k maps scale back to a 0..1 fraction,
                    // e.g. pressedScale 0.8 and value 0.9 give k = 0.5 and half the elevation.
                    if(animateElevation) first.addUpdateListener { _, value, _ ->
                        val k = (value - pressedScale)/(1F - pressedScale)
                        // When k is between 0.99 and 1 the elevation is set to the full captured
                        // value; while the spring overshoots, k above 1 raises elevation past it.
                        if(k > 0.99f && k < 1f) v.elevation = elevation
                        else v.elevation = elevation * k
                    }
                    first.start()
                    second.start()
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return@setOnTouchListener false
    }
}

fun View.setWidth(width : Int)
{
    val layoutParams = layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
    requestLayout()
}

/**
 * 向左滑动显示或隐藏
 */
fun View.slidLeft(show : Boolean)
{
    val screenWidth = UtilScreen.getScreenWidth()
    val animator = ValueAnimator.ofFloat(0f, 1f)
    // With show true translation goes from 0 to -screenWidth; with show false it goes from
    // screenWidth to 0.
    val init = if(show) 0f else 1f
    animator.addUpdateListener {
        this.translationX = screenWidth * (init - (it.animatedValue as Float))
    }
    // Runs for 450 ms with FastOutSlowIn easing.
    animator.duration = 450
    animator.interpolator = FastOutSlowInInterpolator()
    if(show)
    {
        animator.addListener(object : Animator.AnimatorListener
                             {
                                 override fun onAnimationRepeat(animation : Animator)
                                 {

                                 }

                                 // After sliding off to the left the view is set GONE and its
                                 // translation reset to 0.
                                 override fun onAnimationEnd(animation : Animator)
                                 {
                                     visibility = View.GONE
                                     translationX = 0F
                                 }

                                 override fun onAnimationCancel(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationStart(animation : Animator)
                                 {

                                 }
                             })
    } else
    {
        animator.addListener(object : Animator.AnimatorListener
                             {
                                 override fun onAnimationRepeat(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationEnd(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationCancel(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationStart(animation : Animator)
                                 {
                                     // Before the first frame the view is placed one screen width
                                     // to the right and made visible, so it slides in from the
                                     // right.
                                     translationX = screenWidth.toFloat()
                                     visibility = View.VISIBLE
                                 }
                             })
    }
    animator.start()
}

/**
 * 向右滑动显示或隐藏
 */
fun View.slidRight(show : Boolean)
{
    val screenWidth = UtilScreen.getScreenWidth()
    val animator = ValueAnimator.ofFloat(0f, 1f)
    // With show true translation goes from 0 to screenWidth; with show false it goes from
    // -screenWidth to 0.
    val init = if(show) 0f else -1f
    animator.addUpdateListener {
        this.translationX = screenWidth * (init + (it.animatedValue as Float))
    }
    animator.duration = 450
    animator.interpolator = FastOutSlowInInterpolator()
    if(show)
    {
        animator.addListener(object : Animator.AnimatorListener
                             {
                                 override fun onAnimationRepeat(animation : Animator)
                                 {

                                 }

                                 // After sliding off to the right the view is set GONE and its
                                 // translation reset to 0.
                                 override fun onAnimationEnd(animation : Animator)
                                 {
                                     visibility = View.GONE
                                     translationX = 0F
                                 }

                                 override fun onAnimationCancel(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationStart(animation : Animator)
                                 {

                                 }
                             })
    } else
    {
        animator.addListener(object : Animator.AnimatorListener
                             {
                                 override fun onAnimationRepeat(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationEnd(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationCancel(animation : Animator)
                                 {

                                 }

                                 override fun onAnimationStart(animation : Animator)
                                 {
                                     // The view starts one screen width to the left and is made
                                     // visible, so it slides in from the left.
                                     translationX = -screenWidth.toFloat()
                                     visibility = View.VISIBLE
                                 }
                             })
    }
    animator.start()
}

/**
 * 监听控件, 当高度不为0时, 执行代码块
 */
inline fun <reified T : View> T.waitForHeight(crossinline block : T.()->Unit) =
        when
        {
            // A view already measured in both dimensions runs the block at once; otherwise a
            // global-layout listener waits for a nonzero size.
            measuredWidth > 0 && measuredHeight > 0 -> block()
            else                                    ->
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
                                                           {
                                                               // The height the block last ran for; null until the
                                                               // first run.
                                                               var lastHeight : Int? = null
                                                               override fun onGlobalLayout()
                                                               {
                                                                   // The listener removes itself on the first layout
                                                                   // pass whose height matches the last run, so heights
                                                                   // 0, 120, 150, 150 run the block at 120 and 150 and
                                                                   // detach at the second 150.
                                                                   if(lastHeight == measuredHeight)
                                                                   {
                                                                       viewTreeObserver.removeOnGlobalLayoutListener(this)
                                                                       return
                                                                   }
                                                                   // A pass with zero width or height neither runs the
                                                                   // block nor sets lastHeight, so listening continues.
                                                                   if(measuredWidth > 0 && measuredHeight > 0 && lastHeight != measuredHeight)
                                                                   {
                                                                       lastHeight = measuredHeight
                                                                       block()
                                                                   }
                                                               }
                                                           })
        }
