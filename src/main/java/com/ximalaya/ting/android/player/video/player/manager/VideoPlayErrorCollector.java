/*
 * Counts video playback failures per URL within a rolling 24-hour window and, separately, runs of
 * consecutive failures on one URL. onPlayError stamps the time into a shared per-URL map and
 * prunes stale stamps. It then resets a URL that reaches the single-URL limit, and clears
 * everything once the running total reaches the overall limit. One lazily created instance holds
 * this state for all callers.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoPlayErrorCollector {

    private static final String MODULE = "video_play_error_times_1";
    private static final String MODULE_SINGLE = "video_play_error_times_single";
    /**
     * 24 hours in milliseconds; failure stamps older than this are pruned.
     */
    private static final long MAX_INTERVAL_TIME = 1000 * 60 * 60 * 24;
    private static int sMaxSingleUrlFailedCount = 4;
    private static int sMaxTotalFailedSize = 10;

    private static VideoPlayErrorCollector sCollector;
    /**
     * Equals the sum of all list sizes in mFailMap: raised for each recorded failure, lowered for
     * each pruned or removed stamp, and zeroed on clear.
     */
    private int mTotalFailSize = 0;
    private Map<String, List<Long>> mFailMap = new ArrayMap<>();
    private String mLastFailUrl;
    private int mLastFailCount = 0;


    private VideoPlayErrorCollector() {
    }

    public static VideoPlayErrorCollector getInstance() {
        if (sCollector == null) {
            synchronized (VideoPlayErrorCollector.class) {
                if (sCollector == null) {
                    sCollector = new VideoPlayErrorCollector();
                }
            }
        }
        return sCollector;
    }

    public int failCount(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        List<Long> times = mFailMap.get(url);
        if (times == null) {
            return 0;
        } else {
            return times.size();
        }
    }

    /**
     * Returns the length of the current run of same-URL calls: "a", "a", "b" give 1, 2, 1. A null
     * URL returns 0 and ends the run.
     */
    public int failCountWithSameUrl(@Nullable String url) {
        if (url == null) {
            mLastFailCount = 0;
        } else if (mLastFailUrl != null && url.equals(mLastFailUrl)) {
            mLastFailCount++;
        } else {
            mLastFailCount = 1;
        }
        mLastFailUrl = url;
        return mLastFailCount;
    }

    public int getMaxSingleUrlFailedCount() {
        return sMaxSingleUrlFailedCount;
    }

    public void onPlayError(String url) {
        Logger.d("videotag", "VideoPlayErrorCollector onPlayError: "+url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long cur = System.currentTimeMillis();
        List<Long> times = mFailMap.get(url);
        if (times == null) {
            times = new ArrayList<>();
            mFailMap.put(url, times);
        }
        times.add(cur);
        mTotalFailSize++;
        Logger.d("videotag", "VideoPlayErrorCollector onPlayError mTotalFailSize: "+mTotalFailSize);

        // drop failure records older than MAX_INTERVAL_TIME
        for (List<Long> value : mFailMap.values()) {
            // Stamps are appended in time order, so only heads are checked and pruning stops at
            // the first stamp within 24 hours; an emptied list stays in the map.
            while (value != null && value.size() > 0 && Math.abs(value.get(0) - cur) > MAX_INTERVAL_TIME) {
                value.remove(0);
                mTotalFailSize--;
            }
        }
        List<Long> curTimes = mFailMap.get(url);
        // With a limit of 4, a URL's fourth failure within 24 hours drops its record and subtracts
        // 4 from the total.
        if (curTimes != null && curTimes.size() >= sMaxSingleUrlFailedCount) {
            onSingleUrlExceedMaxFailedSize(url);
            mFailMap.remove(url);
            mTotalFailSize -= curTimes.size();
            Logger.d("videotag", "VideoPlayErrorCollector onPlayError exceed sMaxSingleUrlFailedCount "+sMaxSingleUrlFailedCount+", remove");
        }

        // Checked after that removal: three URLs with 3 failures each make 9, and one failure on a
        // fourth URL makes 10 and clears all.
        if (mTotalFailSize >= sMaxTotalFailedSize) {
            onErrorExceedMaxFailedSize();
            mFailMap.clear();
            mTotalFailSize = 0;
            Logger.d("videotag", "VideoPlayErrorCollector onPlayError exceed max failed count, mTotal");
        }
    }

    private void onErrorExceedMaxFailedSize() {
    }

    private void onSingleUrlExceedMaxFailedSize(String url) {
    }
}
