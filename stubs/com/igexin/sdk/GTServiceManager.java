// Stand-in for the GeTui SDK's GTServiceManager (com.igexin.sdk): told when its guard activity is created (nothing to keep alive here).
package com.igexin.sdk;

import android.app.Activity;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
    }
}
