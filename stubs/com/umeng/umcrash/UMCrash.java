// Stand-in for Umeng's crash module (com.umeng.umcrash.UMCrash): keeps the collector switches.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {
    private static Bundle config = new Bundle();

    public static void initConfig(Bundle bundle) {
        config = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public static Bundle getConfig() { return config; }
}
