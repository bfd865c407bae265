/*
 * Mutable record of stutter during one track's playback: arrays of buffer times, jank times and
 * positions, running totals, network speed and bitrate, and the CDN and SDK details.
 */
package com.ximalaya.ting.android.statistic.audio.lag;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class PlayLagModel {
    public long trackId;
    public int lagCount;
    public int playType;
    public String playUrl;
    public long[] bufferTime;
    public long[] jankTime;
    public long[] jankPosition;
    public long startTime;
    public long playTime;
    public float netSpeed;
    public int bitrate;
    public int rebufPlanIndex = 0;
    public long totalJankDuration = 0;
    public int[] downloadSpeed;
    public Map<String, String> extra;
    public int lagThreshold;

    public boolean sdkPcdn;
    public String sdkPcdnUrl;

    public String cdnIP;
}
