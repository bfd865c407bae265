// Stand-in for the RTC engine's Wi-Fi strength probe over WifiManager.
package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtil {
    private final Context context;

    private WifiUtil(Context context) { this.context = context.getApplicationContext(); }

    public static WifiUtil getInstance(Context context) { return new WifiUtil(context); }

    @SuppressWarnings("deprecation")
    public int getWifiStrength() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null || wm.getConnectionInfo() == null) return 0;
        return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
    }
}
