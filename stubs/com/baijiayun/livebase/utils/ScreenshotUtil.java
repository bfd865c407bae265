// Stand-in for the BaijiaYun screenshot helper.
package com.baijiayun.livebase.utils;

import android.content.Context;

public class ScreenshotUtil {
    public static void startService(Context context) { }
}
