// Stand-in for the BaijiaYun theme helper: the drawables and colours the UI asks for.
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ThemeDataUtil {
    public static Drawable getDrawableProductButtonBg(Context context) { return new ColorDrawable(0xFF1795FF); }
}
