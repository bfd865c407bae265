/*
 * Reacts to connectivity broadcasts by recomputing whether the active network is a connected
 * mobile one, and calls TrafficStatisticManager only when that answer changes.
 */
package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.opensdk.player.statistic.TrafficStatisticManager;

/**
 * Keeps {@link #isMobileType}: whether the active network is mobile data, updated on each network change.
 * Mobile-data traffic is measured while on it: moving onto mobile data opens a traffic interval, leaving it
 * closes the interval.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    public static volatile boolean isMobileType;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No connectivity service, no active network, or a network that is not yet connected all
        // count as not mobile.
        boolean mobile = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        // Only changes act. Starting on Wi-Fi, the first broadcast leaves the flag false and makes
        // no call, and two mobile broadcasts in a row start only one interval.
        if (mobile != isMobileType) {
            isMobileType = mobile;
            if (mobile) {
                TrafficStatisticManager.getInstance().startTrafficStatistic();
            } else {
                TrafficStatisticManager.getInstance().endTrafficStatistic();
            }
        }
    }
}
