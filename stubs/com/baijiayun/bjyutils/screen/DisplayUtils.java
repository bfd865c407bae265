// Stand-in for the BaijiaYun display helper.
package com.baijiayun.bjyutils.screen;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtils {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(android.app.Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidthPixels(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public static int getScreenHeightPixels(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
}
