/*
 * A replacement span that draws its text range on a rounded rectangle filled with bgColor. getSize
 * reports the width of the text plus paddingStart on each side plus margin. draw fills a rectangle
 * from line top to line bottom, then draws the text centered inside it. Both methods measure with
 * a TextPaint copied from the host paint, with its size taken from fontSize.
 */
package com.talreto.common.android.lib.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

/**
 * @description 设置SpannableString 圆角背景色，使用这个
 *
 */
class RadiusBackgroundSpan(
    /**
     * 字体大小
     */
    var fontSize: Int,

    /**
     * 字体左右间距
     */
    var paddingStart: Int,

    /**
     * 字体上下间距
     */
    var paddingTop: Int,

    /**
     * 设置边距
     */
    var margin: Int,

    /**
     * 设置矩形圆角
     */
    var radius: Int,

    /**
     * 字体颜色
     */
    var textColor: Int,

    /**
     * 背景颜色
     */
    var bgColor: Int

) : ReplacementSpan() {

    var rectF: RectF = RectF() // 矩形形状定义

    var fontMetrics //文本测量
            : Paint.FontMetrics? = null

    var offsetX = 0 //文本x轴起始点偏移量，实现文本居中

    var offsetY = 0 //文本y轴起始点偏移量，实现文本居中

    var textWidth = 0 //文本宽度

    var padding = 0 //上下左右初始的间距

    var newPaint: Paint? = null //画笔
    var newPaint2: Paint? = null //画笔
    var isSp = true //是否为sp单位

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Each call builds a fresh TextPaint from the host paint, so getSize and draw measure with
        // the same text size.
        newPaint = getCustomTextPaint(paint)
        return if (newPaint == null) {
            return 0;
        } else paddingStart * 2 + newPaint?.measureText(text, start, end)!!.toInt() + margin
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        newPaint2 = getCustomTextPaint(paint)
        if (newPaint2 == null) {
            return
        }
        //x轴和宽度的边界
        textWidth = newPaint2!!.measureText(text, start, end).toInt()
        //y轴的边界
        rectF.top = top.toFloat()
        rectF.bottom = bottom.toFloat()
        rectF.left = x
        // The margin is counted in getSize but not in the rectangle, which leaves a gap after the
        // background. For example, text 40px wide with paddingStart 8 and margin 4 gives a size of
        // 60 and a rectangle 56 wide.
        rectF.right = x + textWidth + paddingStart * 2
        //绘制圆角矩形
        paint.color = bgColor
        canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)
        //绘制坐标
        newPaint2!!.color = textColor
        fontMetrics = newPaint2!!.fontMetrics
        //居中位置
        offsetX = ((rectF.right - rectF.left - textWidth) / 2f).toInt()
        fontMetrics?.let { metrics ->
            offsetY = ((metrics.ascent + y + y + metrics.descent) / 2f - (top + bottom) / 2).toInt()
            text?.let {
                canvas.drawText(it,start,end,x+offsetX,(y-offsetY).toFloat(),newPaint2!!)
            }
        }

    }

    fun getCustomTextPaint(srcPaint:Paint): TextPaint {
        val paint = TextPaint(srcPaint)
        if (fontSize != -1) {
            // With isSp true, fontSize is scaled by the paint's density, so 12 at density 3 gives
            // 36px; a fontSize of -1 keeps the host paint's size.
            paint.textSize = if (isSp) fontSize * paint.density.toFloat() else fontSize.toFloat()
        }
        return paint
    }
}
