/*
 * Counts playback failures for each URL over a rolling 24-hour window. When one URL, or all URLs
 * together, fail too often, it uploads a report through the DataSourceInterceptor. onPlayError
 * stores a timestamp under the URL and drops timestamps older than a day from every list. A URL
 * that reaches the single-URL limit is reported and forgotten; when the total reaches its limit,
 * everything is reported and cleared. totalFailCount is kept equal to the number of stored
 * timestamps.
 */
package k.d0.d.a.media;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.player.net.datasource.DataSourceInterceptor;

public class MediaPlayErrorCollector {
    public final DataSourceInterceptor config;

    public MediaPlayErrorCollector(DataSourceInterceptor config) {
        this.config = config;
        if (config != null) {
            // The limits are static, so config values read here apply to every instance; without a
            // config they stay at 4 and 10.
            maxTotalFailedCount = this.config.getIntConfig("exo_max_total_play_failed_count", maxTotalFailedCount);
            maxSingleUrlFailedCount = this.config.getIntConfig("exo_max_single_url_failed_count", maxSingleUrlFailedCount);
        }
    }

    // 同一个url一天内的失败次数上限，达到后上报并移除记录
    public static int maxSingleUrlFailedCount = 4;
    // 一天内的总失败次数上限，达到后上报并清空记录
    public static int maxTotalFailedCount = 10;

    public int totalFailCount = 0;

    public Map<String, List<Long>> failureTimes = new ArrayMap<>();

    public int getFailedCount(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        List<Long> failureTimes = this.failureTimes.get(url);
        if (failureTimes == null) {
            return 0;
        }

        return failureTimes.size();
    }

    public int getMaxSingleUrlFailedCount() {
        return maxSingleUrlFailedCount;
    }

    public void onPlayError(String url) {
        Logger.d("zimotag", "MediaPlayErrorCollector onPlayError: "+url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        long now = System.currentTimeMillis();
        List<Long> failureTimes = this.failureTimes.get(url);
        if (failureTimes == null) {
            failureTimes = new ArrayList<>();
            this.failureTimes.put(url, failureTimes);
        }
        failureTimes.add(now);

        totalFailCount += 1;

        Logger.d("zimotag", "MediaPlayErrorCollector onPlayError mTotalFailSize: "+totalFailCount);

        // Math.abs also drops timestamps more than a day ahead of now, and each one removed lowers
        // the total so it still matches the stored entries.
        for (List<Long> value : this.failureTimes.values()) {
            while (value != null && value.size() > 0 && Math.abs(
                    value.get(0) - now) > 24 * 60 * 60 * 1000) {
                // 只记录一天以内错误的校验
                value.remove(0);
                totalFailCount--;
            }
        }

        List<Long> times = this.failureTimes.get(url);
        // Example: with a limit of 4, a URL's fourth failure within a day is reported, its list is
        // removed, and the total drops by 4.
        if (times != null && times.size() >= maxSingleUrlFailedCount) {
            reportSingleUrlExceeded(url);
            this.failureTimes.remove(url);
            totalFailCount -= times.size();
            Logger.d("zimotag", "MediaPlayErrorCollector onPlayError exceed sMaxSingleUrlFailedCount "+maxSingleUrlFailedCount+", remove");
        }

        // Runs after the single-URL removal, so failures already reported for one URL no longer
        // count here. With a limit of 10, ten failures spread over URLs each below 4 trigger the
        // report and a full reset.
        if (totalFailCount >= maxTotalFailedCount) {
            reportTotalExceeded();
            this.failureTimes.clear();
            totalFailCount = 0;
            Logger.d("zimotag", "MediaPlayErrorCollector onPlayError exceed max failed count, mTotal");
        }
    }

    public final void reportTotalExceeded() {
        if (config != null) {
            config.uploadInfo("play_error_times_1", "error");
            Logger.d("zimotag", "MediaPlayErrorCollector onErrorExceedMaxFailedSize: ");
        }
    }

    public final void reportSingleUrlExceeded(String url) {
        if (config != null) {
            config.uploadInfo("play_error_times_single", url);
            Logger.d("zimotag", "MediaPlayErrorCollector onSingleUrlExceedMaxFailedSize: ");
        }
    }


}
