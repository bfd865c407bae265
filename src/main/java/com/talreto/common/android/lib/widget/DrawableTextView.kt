/*
 * A text view that sizes and tints its four relative compound drawables. Each public setter either
 * stores a size or color, or replaces one slot of the array from compoundDrawablesRelative. It
 * then hands the whole array to updateDrawables, which applies the stored sizes slot by slot,
 * tints when a color is set and UtilBuild.isUpNougat() is false, and reinstalls all four. The
 * array index doubles as the direction: start, top, end, bottom.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import com.talreto.common.android.lib.util.UtilBuild

/**
 * @Title : 支持设置图标颜色的文本框
 */
class DrawableTextView : CustomFontTextView {
    /**
     * A value of -1 means no color is set, and updateDrawables skips tinting while it stays -1.
     */
    private var mDrawableColor: Int = -1
    /**
     * These are per-direction pixel sizes passed to setBounds; -1 means the drawable keeps
     * whatever bounds it already has.
     */
    private var mTopWidth = -1
    private var mTopHeight = -1
    private var mBottomWidth = -1
    private var mBottomHeight = -1
    private var mStartWidth = -1
    private var mStartHeight = -1
    private var mEndWidth = -1
    private var mEndHeight = -1

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet, defStyleAttr: Int) {}

    /**
     * Picks the width and height pair for the slot index, and overrides the bounds only when both
     * are set. For example, a start size of 24x24 gives bounds 0,0,24,24.
     */
    private fun setImageSize(drawable: Drawable?, direction: Int) {
        if (drawable == null) return
        var height = -1
        var width = -1
        when (direction) {
            DIR_START -> {
                height = mStartHeight
                width = mStartWidth
            }

            DIR_TOP -> {
                height = mTopHeight
                width = mTopWidth
            }

            DIR_END -> {
                height = mEndHeight
                width = mEndWidth
            }

            DIR_BOTTOM -> {
                height = mBottomHeight
                width = mBottomWidth
            }
        }
        if (width != -1 && height != -1) {
            drawable.setBounds(0, 0, width, height)
        }
    }

    private fun updateDrawables(drawables: Array<Drawable?>) {
        for (i in drawables.indices) {
            val drawable = drawables[i]
            // The loop index is passed as the direction, because the array order from
            // compoundDrawablesRelative matches the DIR_ constants.
            setImageSize(drawable, i)
            if (!UtilBuild.isUpNougat() && mDrawableColor != -1 && drawable != null) {
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), mDrawableColor)
            }
        }

        // Pushes the edited array back into the view, so the new bounds and tints take effect and
        // the view lays out again.
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    /**
     * 设置图标颜色
     */
    fun setDrawableColor(color: Int) {
        mDrawableColor = color
        val drawables = compoundDrawablesRelative
        updateDrawables(drawables)
    }

    /**
     * 设置起始方向图标
     */
    fun setDrawableStart(resId: Int, color: Int? = null) {
        val drawables = compoundDrawablesRelative
        // Bounds start at the intrinsic size because compound drawables need bounds to be drawn;
        // updateDrawables then overrides them if a start size was stored.
        val newDrawable = resources.getDrawable(resId)
        newDrawable.setBounds(0, 0, newDrawable.intrinsicWidth, newDrawable.intrinsicHeight)
        if (color != null) {
            newDrawable.setTint(color)
        }
        // Only the start slot is replaced, and the other three drawables are passed back
        // unchanged.
        drawables[DIR_START] = newDrawable
        updateDrawables(drawables)
    }

    /**
     * 设置起始方向图标大小
     */
    fun setDrawableStartSize(width: Int, height: Int) {
        mStartWidth = width
        mStartHeight = height
        val drawables = compoundDrawablesRelative
        updateDrawables(drawables)
    }

    /**
     * 设置上方图标
     */
    fun setDrawableTop(resId: Int, color: Int? = null) {
        val drawables = compoundDrawablesRelative
        val newDrawable = resources.getDrawable(resId)
        if (color != null) {
            newDrawable.setTint(color)
        }
        // The top sizes are set nowhere in this class, so these intrinsic bounds stay unless
        // mTopWidth and mTopHeight are both changed from -1.
        newDrawable.setBounds(0, 0, newDrawable.intrinsicWidth, newDrawable.intrinsicHeight)
        drawables[DIR_TOP] = newDrawable
        updateDrawables(drawables)
    }

    companion object {
        /**
         * These values equal the array indices of compoundDrawablesRelative, so they index it
         * directly.
         */
        private const val DIR_START = 0
        private const val DIR_TOP = 1
        private const val DIR_END = 2
        private const val DIR_BOTTOM = 3
    }
}
