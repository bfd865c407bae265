/*
 * Converts dp to pixels with the display density.
 */
package com.ximalaya.ting.android.hybridview.utils;

import android.content.Context;

/**
 * View size helpers of the hybrid container.
 */
public class ViewUtils {
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        // Adding 0.5 rounds positive values to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
