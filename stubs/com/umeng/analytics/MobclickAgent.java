// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): keeps the page mode; page
// events go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) { pageMode = mode; }

    public static PageMode getPageCollectionMode() { return pageMode; }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }
}
