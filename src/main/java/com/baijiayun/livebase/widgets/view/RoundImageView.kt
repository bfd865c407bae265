/*
 * Draws a filled circle behind an image. init reads the circle_background attribute into a fill
 * Paint. onDraw paints a circle whose diameter equals the view height, centred horizontally, and
 * then lets the image draw on top of it. The colour can be replaced later through
 * setCircleBackgroundColor.
 */
package com.baijiayun.livebase.widgets.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.R

class RoundImageView : AppCompatImageView {
    private lateinit var mPaint: Paint
    private lateinit var oval: RectF
    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * Fraction of a full turn that the arc sweeps; at 1 the sweep is 360 degrees, so a whole
     * circle is drawn.
     */
    private val ratio = 1f

    constructor(context: Context) : this(context, null) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context,
                     attrs: AttributeSet?) { // 获取自定义属性和默认值
        val mTypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        // A missing attribute yields resource id 0, which the colour choice below maps to white.
        val background = mTypedArray.getResourceId(R.styleable.RoundImageView_circle_background, 0)
        mTypedArray.recycle()
        //初始化画笔
        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true // 设置画笔为抗锯齿
        mPaint.strokeWidth = 4f // 边框宽度
        mPaint.color = if (background == 0) Color.WHITE else ContextCompat.getColor(context, background)
        oval = RectF()
    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        val r = height / 2
        // Sets the bounds to a square whose side is the height: for a 200x100 view, r is 50 and
        // the rect is left 50, top 0, right 150, bottom 100, a 100-pixel circle in the middle.
        oval[width / 2 - r, r - r, width / 2 + r] = r + r
        //起始位置
        canvas.drawArc(oval, -90f, 360f * ratio, false, mPaint)
        // super runs after the circle so the image is painted over it rather than hidden beneath
        // it.
        super.onDraw(canvas)
    }

    public override fun onLayout(changed: Boolean,
                          left: Int,
                          top: Int,
                          right: Int,
                          bottom: Int) {
        super.onLayout(changed, left, top, right, bottom) // 获取宽
        viewWidth = measuredWidth.toFloat()
        // 获取高
        viewHeight = measuredWidth.toFloat()
    }


    fun setCircleBackgroundColor(@ColorInt color: Int) {
        // No invalidate call here, so the new colour appears only on the next redraw.
        mPaint.color = color
    }
}
