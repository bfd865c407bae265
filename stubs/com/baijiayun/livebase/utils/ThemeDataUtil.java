// Stand-in for the BaijiaYun theme helper: the drawables and colours the UI asks for.
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ThemeDataUtil {
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context != null && context.getTheme().resolveAttribute(attrId, value, true)) return value.data;
        return 0xFFFFFFFF;
    }

    public static Drawable getDrawableProductButtonBg(Context context) { return new ColorDrawable(0xFF1795FF); }
}
