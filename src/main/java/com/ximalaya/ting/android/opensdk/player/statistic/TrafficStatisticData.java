/*
 * Plain mutable holder with no logic; the total fields are not derived from the counters here, so
 * the code that fills it must compute them.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

/** One interval of the app's mobile-data traffic: the byte counters at its start and end, and their difference. */
public class TrafficStatisticData {
    public long startTime;
    public long endTime;
    public long startMobileRxBytes;
    public long startMobileTxBytes;
    public long endMobileRxBytes;
    public long endMobileTxBytes;
    public long totalMobileRxBytes;
    public long totalMobileTxBytes;
}
