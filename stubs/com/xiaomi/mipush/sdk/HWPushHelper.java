// Stand-in for the MiPush SDK's HWPushHelper (com.xiaomi.mipush.sdk): the HMS channel's token and error reports.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HWPushHelper {
    private static volatile boolean needConnect;

    public static void reportError(String error, int code) {
    }

    public static void setNeedConnect(boolean need) {
        needConnect = need;
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Does nothing here; MiPush's helper hands the HMS token on to its push service.
     */
    public static void uploadToken(Context context, String token) {
    }
}
