// Stand-in for the BaijiaYun screenshot service's projection grant.
package com.baijiayun.livebase.utils;

import android.content.Intent;

public class ScreenshotService {
    public static int resultCode;
    public static Intent data;
}
