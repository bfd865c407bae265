/*
 * Adds up the bytes received and sent by one uid over one or more measured intervals, using
 * TrafficStats counters as baselines. startStatistics records the baseline, endStatistics adds the
 * difference to the running totals, and refreshTrafficStatistics logs the totals, then zeroes
 * them, sets a one-hour window from now and takes a new baseline.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.net.TrafficStats;

import com.ximalaya.ting.android.xmutil.Logger;

public class TrafficStatisticModel {

    private static final String TAG = "TrafficStatisticModel";

    private Context context;
    private int uid;

    public long startTime, endTime;

    public long mobileRxBytes;
    public long mobileTxBytes;

    private long startMobileRxBytes;
    private long startMobileTxBytes;

    public TrafficStatisticModel(Context context, int uid) {
        this.context = context;
        this.uid = uid;
    }

    public void addMobileRxBytes(long bytes) {
        mobileRxBytes += bytes;
    }

    public void addMobileTxBytes(long bytes) {
        mobileTxBytes += bytes;
    }

    /**
     * Example: baseline rx 100 and current rx 350 adds 250 to mobileRxBytes; repeated start and
     * end pairs keep adding to the same totals until a refresh.
     */
    public void endStatistics() {
        long endRxBytes = TrafficStats.getUidRxBytes(uid);
        long endTxBytes = TrafficStats.getUidTxBytes(uid);

        long totalRxBytes = endRxBytes - startMobileRxBytes;
        long totalTxBytes = endTxBytes - startMobileTxBytes;
        addMobileRxBytes(totalRxBytes);
        addMobileTxBytes(totalTxBytes);
    }

    public void refreshTrafficStatistics() {
        sendTrafficStatistics();
        startTime = System.currentTimeMillis();
        // 3600 * 1000 ms puts the window's end one hour after the current time.
        endTime = System.currentTimeMillis() + 3600 * 1000;
        mobileRxBytes = 0;
        mobileTxBytes = 0;
        startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
    }

    public void sendTrafficStatistics() {
        Logger.i(TAG, "send mobile bytes " + mobileTxBytes);
        Logger.i(TAG, "rec mobile bytes " + mobileRxBytes);
    }

    public void startStatistics() {
        startMobileRxBytes = TrafficStats.getUidRxBytes(uid);
        startMobileTxBytes = TrafficStats.getUidTxBytes(uid);
    }
}
