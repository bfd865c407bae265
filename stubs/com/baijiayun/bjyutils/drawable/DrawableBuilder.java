// Stand-in for the BaijiaYun drawable builder: a GradientDrawable with a colour and corners.
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();

    public DrawableBuilder rectangle() { drawable.setShape(GradientDrawable.RECTANGLE); return this; }
    public DrawableBuilder solidColor(int color) { drawable.setColor(color); return this; }
    public DrawableBuilder cornerRadius(int radius) { drawable.setCornerRadius(radius); return this; }

    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    private int topLeft;
    private int topRight;

    public DrawableBuilder topLeftRadius(int r) { topLeft = r; return cornerRadii(topLeft, topRight, 0, 0); }
    public DrawableBuilder topRightRadius(int r) { topRight = r; return cornerRadii(topLeft, topRight, 0, 0); }

    public Drawable build() { return drawable; }
}
