/*
 * Renders a fixed number of code boxes for numeric entry on top of an edit field whose own text,
 * background and cursor are made transparent. initView reads styled attributes and builds three
 * paints. onTextChanged copies the text into currentText and invalidates. onDraw then paints one
 * box per item, holding either the typed digit or a mask string. A Handler loop through startBp
 * toggles a drawn cursor every 500 ms until the text reaches itemNum characters, and
 * onInputComplete fires when the length equals itemNum.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource

import java.lang.ref.WeakReference

class CustomInputView : AppCompatEditText {
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    private val tag = "CustomInputView"

    /**
     * Runs from every constructor after the field initializers, so the defaults passed to the
     * attribute getters below are the field values. The typeface is captured first so the drawn
     * digits use the edit field's font.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        typeFacePaint = typeface
        UtilLog.d(tag, "------initView typeFacePaint $typeFacePaint ")
        mHandle = CustomHandle(WeakReference(this))
        UtilLog.d(tag, "-----initView ${View.MeasureSpec.AT_MOST} || ${View.MeasureSpec.EXACTLY} || ${View.MeasureSpec.UNSPECIFIED}")
        //attrs就是在xml布局文件中给自定义View设置的各种属性的集合，
        // 然后我们要通过obtainStyledAttributes将属性获取出来.
        UtilLog.d("CustomInputView", "----$context $attrs $type")
        // attrs is null for the one-argument constructor, in which case each getter returns the
        // default it is given.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomInputView)
        paintNormalColor = typedArray.getColor(R.styleable.CustomInputView_normal_color, paintNormalColor)
        paintSelectColor = typedArray.getColor(R.styleable.CustomInputView_select_color, paintSelectColor)
        paintTextColor = typedArray.getColor(R.styleable.CustomInputView_text_color, paintTextColor)
        paintCursorColor = typedArray.getColor(R.styleable.CustomInputView_cursor_color, paintCursorColor)

        itemWith = typedArray.getDimension(R.styleable.CustomInputView_item_with, itemWith).toFloat()
        itemGap = typedArray.getDimensionPixelSize(R.styleable.CustomInputView_item_gap, itemGap)
        itemRadius = typedArray.getDimension(R.styleable.CustomInputView_item_radius, itemRadius).toFloat()
        itemNum = typedArray.getInt(R.styleable.CustomInputView_item_num, itemNum)
        itemText = typedArray.getString(R.styleable.CustomInputView_item_text)
        // type_shape indexes typeArray: 0 is Line, 1 Square, 2 Rectangle; the -1 default leaves
        // type at Square.
        val typeIndex = typedArray.getInt(R.styleable.CustomInputView_type_shape, -1)
        if (typeIndex >= 0) {
            type = typeArray[typeIndex]
        }
        typedArray.recycle()

        rectF = RectF()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isDither = true
        // Rectangle boxes are filled in the normal colour, while Line and Square boxes are
        // outlined.
        paint.style = if (type == Type.Rectangle) Paint.Style.FILL else Paint.Style.STROKE
        paint.color = paintNormalColor
        paint.strokeWidth = 4f
        paintText = Paint(Paint.ANTI_ALIAS_FLAG)
        paintText.isDither = true
        paintText.style = Paint.Style.FILL
        paintText.textAlign = Paint.Align.CENTER
        paintText.color = paintTextColor
        typeFacePaint?.let { paintText.typeface = it }

        paintText.textSize = UtilResource.getDimensionPixelSize(R.dimen.font_18).toFloat()

        paintCursor = Paint(Paint.ANTI_ALIAS_FLAG)
        paintCursor.isDither = true
        paintCursor.style = Paint.Style.FILL
        paintCursor.color = paintCursorColor
        paintCursor.strokeWidth = UtilResource.getDimensionPixelSize(R.dimen.size_2).toFloat()
        paintCursor.strokeCap = Paint.Cap.ROUND


        // Digits only, with the native cursor and long-press menu off, because the view draws its
        // own cursor.
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        isLongClickable = false
        //禁止长按复制粘贴
        setTextIsSelectable(false)
        // Taps move the selection to the end, so new digits are appended and the text matches the
        // left-to-right box order onDraw uses.
        setOnClickListener {
            val currentText = getText()
            setSelection(currentText?.length ?: 0)
        }
        // The native background and text are made invisible, so everything visible comes from
        // onDraw.
        setBackgroundColor(UtilResource.getColor(R.color.transparent))
        setTextColor(UtilResource.getColor(R.color.transparent))
        filters = arrayOf(PinPwdFormatterFilter(itemNum))
        addTextChangedListener(object : DefaultTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Fires when the length equals itemNum, e.g. on the fourth digit with the default
                // itemNum of 4.
                if (s.toString().length == itemNum)
                    onInputComplete(s.toString())
            }
        })
        // Starts the blink loop; this first call flips cCursorVisible from true to false.
        startBp()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        //绘制边框
        val currentLength = currentText?.length ?: 0
        // Half of |ascent + descent| moves the baseline so the text sits vertically centred: with
        // ascent -40 and descent 10 the offset is 15, which is added to the box centre.
        val count = Math.abs((paintText.fontMetrics?.ascent ?: 0f) + (paintText.fontMetrics?.descent ?: 0f)) / 2f
        var itemLeftStart: Float
        var itemRightStart: Float
        (0 until itemNum).forEach {
            // Box i starts at paddingStart + i*(itemWith+itemGap) and is itemWith wide: with
            // itemWith 44 and itemGap 16, box 1 covers 60 to 104 past the start padding.
            itemLeftStart = (paddingStart + it * (itemWith + itemGap))
            itemRightStart = (itemWith * (it + 1) + it * itemGap + paddingStart)

            rectF.set(itemLeftStart, paddingTop.toFloat(), itemRightStart, height.toFloat() - paddingBottom)
            // Boxes already holding a character take the select colour, except in Rectangle mode,
            // which resets to the normal colour below.
            paint.color = if (it < currentLength) paintSelectColor else paintNormalColor
            when (type) {
                // Line draws only an underline along the bottom edge of the content area.
                Type.Line -> canvas.drawLine(itemLeftStart, height.toFloat() - paddingBottom, itemRightStart, height.toFloat() - paddingBottom, paint)
                Type.Square -> canvas.drawRoundRect(rectF, itemRadius, itemRadius, paint)
                Type.Rectangle -> {
                    paint.color = paintNormalColor
                    canvas.drawRoundRect(rectF, itemRadius, itemRadius, paint)
                }
            }
            if (it < currentLength) {
                paint.color = paintSelectColor
                // A non-empty itemText replaces every entered character; otherwise the character
                // at this index is drawn. Either way the text uses paintText's colour.
                canvas.drawText(
                        if (itemText.isNullOrEmpty()) currentText!![it].toString() else itemText ?: "",
                        itemLeftStart + (itemRightStart - itemLeftStart) / 2f,
                        (height.toFloat() - paddingBottom + paddingTop) / 2f + count.toFloat(),
                        paintText
                )
            } else
                paint.color = paintNormalColor
            // The cursor appears only in Rectangle mode, in the first empty box, during the
            // visible phase of the blink. It is a vertical line over the middle half of the
            // content height.
            if (cCursorVisible && type == Type.Rectangle && it == currentLength && currentLength < itemNum)
                canvas.drawLine(
                        (itemLeftStart + itemRightStart) / 2f,
                        (height.toFloat() - paddingBottom - paddingTop) * 0.25f + paddingTop.toFloat(),
                        (itemLeftStart + itemRightStart) / 2f,
                        (height.toFloat() - paddingBottom - paddingTop) * 0.75f + paddingTop.toFloat(),
                        paintCursor
                )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val modeWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val modeHeight = View.MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // widthNeed counts only box widths, not gaps. Rectangle boxes ask for 1.2 times itemWith
        // of height.
        val widthNeed = itemWith.toInt() * itemNum
        val heightNeed = (itemWith * if (type == Type.Rectangle) 1.2f else 1f).toInt()

        // Under AT_MOST the size shrinks to the boxes plus padding, while EXACTLY and UNSPECIFIED
        // keep the spec size.
        when {
            modeWidth == View.MeasureSpec.AT_MOST && modeHeight == View.MeasureSpec.AT_MOST -> {
                widthSize = paddingLeft + widthNeed + paddingRight
                heightSize = paddingTop + heightNeed + paddingBottom
            }
            modeWidth == View.MeasureSpec.AT_MOST -> {
                widthSize = paddingLeft + widthNeed + paddingRight
            }
            modeHeight == View.MeasureSpec.AT_MOST -> heightSize = paddingTop + heightNeed + paddingBottom
        }
        UtilLog.d(tag, "----${paddingTop} ${paddingBottom} ${paddingStart} ${paddingEnd}")
        //按照需求的宽高，重新调整itemGap
        itemGap = (widthSize - paddingStart - paddingEnd - widthNeed) / (itemNum - 1)
        setMeasuredDimension(widthSize, heightSize)
    }

    //region 成员变量
    private var typeFacePaint: Typeface? = null
    private var paintNormalColor = UtilResource.getColor(R.color.grey_9)
    private var paintSelectColor = UtilResource.getColor(R.color.color212121)
    private var paintCursorColor = UtilResource.getColor(R.color.colorFFAD00)
    private lateinit var paintCursor: Paint
    private var paintTextColor = UtilResource.getColor(R.color.grey_3)

    private var itemWith = UtilResource.getDimensionPixelSize(R.dimen.size_44).toFloat()
    private var itemGap = UtilResource.getDimensionPixelSize(R.dimen.size_16)
    private var itemRadius = UtilResource.getDimensionPixelSize(R.dimen.radius_card_view).toFloat()
    /**
     * Number of boxes; it also sizes the input filter and sets the length for the completion check
     * and the blink stop.
     */
    private var itemNum = 4
    private val typeArray = arrayOf(Type.Line, Type.Square, Type.Rectangle)
    /**
     * Optional mask string drawn in place of each entered character.
     */
    private var itemText: String? = null
    private lateinit var rectF: RectF
    private lateinit var paint: Paint
    private lateinit var paintText: Paint
    /**
     * Copy of the text set in onTextChanged and read by onDraw.
     */
    private var currentText: CharSequence? = null
    private var type = Type.Square
    //endregion


    //region 光标
    private var cCursorVisible = true
    /**
     * Set to null once the input is full, which ends the blink loop.
     */
    private var mHandle: Handler? = null


    /**
     * Each message calls startBp, which posts the next message, so the cursor blinks every 500 ms
     * while the weakly held view is still reachable.
     */
    class CustomHandle(private val outClass: WeakReference<CustomInputView>) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            outClass.get()?.startBp()
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        UtilLog.d("CustomInputView", "--- text $text start $start lengthBefore $lengthBefore || $lengthAfter")
        // A full entry cancels pending blink messages and drops the handler, so startBp no longer
        // reschedules.
        if (lengthAfter >= itemNum) {
            mHandle?.removeCallbacksAndMessages(null)
            mHandle = null
        }
        currentText = text
        invalidate()
    }

    /**
     * Removing message 1 before posting keeps only one blink pending, even if startBp is called
     * again early.
     */
    fun startBp() {
        mHandle?.removeMessages(1)
        mHandle?.sendEmptyMessageDelayed(1, 500)
        cCursorVisible = !cCursorVisible
        invalidate()
    }
//endregion

    enum class Type {
        Line, Square, Rectangle
    }

    /**
     * Called with the full text when it reaches itemNum characters; by default it does nothing.
     */
    var onInputComplete: (String) -> Unit = {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }
}
