/*
 * Splits the view's height into 27 equal bands, one per letter, and maps a touch's y position to a
 * band. It tracks the current band so that a drag reports a letter only when it enters a new band,
 * and it clears that tracking on up or cancel.
 */
package com.galtefen.android.xike.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical letter index (A to Z, then #) beside the country list. Touching or dragging over a
 * letter reports it through onLetterChange; lifting the finger reports onReset.
 */
class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnLetterChangeListener {
        fun onLetterChange(s: String)
        fun onReset()
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
    }
    private var listener: OnLetterChangeListener? = null
    /**
     * -1 means no letter is selected. It is reset on up or cancel so that the same letter is
     * reported again on the next touch.
     */
    private var current = -1

    fun setOnLetterChangeListener(listener: OnLetterChangeListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        // For example, a 540 px view gives 20 px per letter, 14 px text, and a first baseline at
        // 16 px.
        val cell = height.toFloat() / letters.size
        paint.textSize = cell * 0.7f
        letters.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, cell * (i + 1) - cell * 0.2f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The touch's y is scaled to the 27 bands and clamped, so drags above or below the view
        // still select A or #. For example, y=250 on a 540 px view gives band 12, the letter M.
        val index = if (height == 0) -1 else (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Each letter is reported once while the finger stays on it.
                if (index != current && index >= 0) {
                    current = index
                    listener?.onLetterChange(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                current = -1
                listener?.onReset()
            }
        }
        // Always true, so the view receives the rest of the gesture after ACTION_DOWN.
        return true
    }
}
