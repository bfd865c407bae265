// Stand-in for the maker's xmutil device info (com.ximalaya.ting.android.xmutil.BaseDeviceUtil).
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class BaseDeviceUtil {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The app's version name. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }
}
