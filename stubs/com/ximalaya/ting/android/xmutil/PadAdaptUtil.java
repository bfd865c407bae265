// Stand-in for the maker's xmutil tablet check (com.ximalaya.ting.android.xmutil.PadAdaptUtil).
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.res.Configuration;

public class PadAdaptUtil {
    public static boolean isPad(Context context) {
        if (context == null) return false;
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
