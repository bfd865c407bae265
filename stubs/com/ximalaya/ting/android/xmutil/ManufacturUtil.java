// Stand-in for the maker's xmutil vendor check (com.ximalaya.ting.android.xmutil.ManufacturUtil).
package com.ximalaya.ting.android.xmutil;

import android.os.Build;

public class ManufacturUtil {
    /** MIUI 10 and later (ro.miui.ui.version.code 8 or more). */
    public static boolean isMiui10() {
        if (!isMiui()) return false;
        try {
            return Integer.parseInt(BuildProperties.getSystemProperty("ro.miui.ui.version.code", "0")) >= 8;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && BuildProperties.getSystemProperty("ro.miui.ui.version.name") != null;
    }
}
