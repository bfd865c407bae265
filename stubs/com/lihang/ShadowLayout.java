// Stand-in for com.lihang.ShadowLayout (ShadowLayout library, not on Maven Central): a
// FrameLayout that the layouts use as a card container; the shadow itself is not drawn, the stroke
// is (a 2dp edge with 12dp corners, over the children, while a stroke colour is set).
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    /**
     * The attribute set goes only to FrameLayout, so hl_ attributes set in XML, such as the
     * shadow, corners and stroke, have no effect here. The library's ShadowLayout reads them when
     * it is built.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int strokeColor;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The card's border colour (0: none). */
    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (strokeColor == 0) return;
        float density = getResources().getDisplayMetrics().density;
        float width = 2 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(width);
        strokePaint.setColor(strokeColor);
        float inset = width / 2;
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset,
                12 * density, 12 * density, strokePaint);
    }
}
