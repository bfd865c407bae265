/*
 * Public-field bean serialized whole by Gson; every field, including the URL and track id, appears
 * under its Java name.
 */
package com.ximalaya.ting.android.statistic.video.performance;

import com.google.gson.Gson;

/** The start-up timings of one video play (player creation, open, first frame), reported as JSON. */
public class VideoPlayPerformanceModel {
    /** 1 online, 0 local. */
    public int playType;
    public String playUrl;
    public boolean isCached;
    public long startPlayTime;
    public int androidPlayerType;
    public boolean isFree;
    public long trackId;
    public long createPlayerTime;
    public long openVideoTime;
    public long firstFrameTime;

    public String toJsonString() {
        // A new Gson per call; zero and false fields are still written, since Gson omits only
        // nulls by default.
        return new Gson().toJson(this);
    }
}
