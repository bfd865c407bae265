/*
 * Times the startup of one video play at a time on a process-wide singleton. onPlayStart opens a
 * VideoPlayPerformanceModel record stamped with the start time. onPlayerCreated, onVideoOpened and
 * onFirstFrame each store the elapsed milliseconds since that stamp, but only when their url
 * equals the record's url. onFirstFrame then reports the record and clears it. All four methods
 * are synchronized on the singleton and share the one performanceModel field.
 */
package app.video.stats.perf;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.player.video.VideoMediaCacheManager;
import com.ximalaya.ting.android.player.video.listener.IVideoDataInterceptor;
import com.ximalaya.ting.android.statistic.video.performance.VideoPlayPerformanceModel;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

public class VideoPlayPerformanceTracker {

    /**
     * Null until an accepted onPlayStart and again after onFirstFrame reports; a new accepted
     * start replaces an unfinished record, discarding its timings.
     */
    public VideoPlayPerformanceModel performanceModel;

    public static class InstanceHolder {

        public static final VideoPlayPerformanceTracker instance =
                new VideoPlayPerformanceTracker();

        public static VideoPlayPerformanceTracker getInstance() {
            return instance;
        }
    }

    public static VideoPlayPerformanceTracker getInstance() {
        return VideoPlayPerformanceTracker.InstanceHolder.getInstance();
    }

    public synchronized void onPlayStart(boolean isOnline, String videoUrl, int videoPlayerType, Context context, IVideoDataInterceptor videoDataInterceptor) {
        if(TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // 只统计类型 2 和 3 的播放器
        if(videoPlayerType != 2 && videoPlayerType != 3) {
            // Like the empty-url case, this returns before touching performanceModel, so a record
            // from an earlier start survives and can still be completed by its own callbacks.
            return;
        }

        performanceModel = new VideoPlayPerformanceModel();
        // 1 for online play, 0 otherwise.
        performanceModel.playType = isOnline ? 1 : 0;
        performanceModel.playUrl = videoUrl;
        // Checked at start, so it tells whether the url was already cached before this play.
        performanceModel.isCached = VideoMediaCacheManager.getInstance(context).isCached(videoUrl);
        // Base for every later delta: a start at 1000 ms and player creation at 1250 ms give
        // createPlayerTime 250.
        performanceModel.startPlayTime = System.currentTimeMillis();
        performanceModel.androidPlayerType = videoPlayerType;
        // Without an interceptor, isFree and trackId keep the model's default values.
        if (videoDataInterceptor != null) {
            performanceModel.isFree = videoDataInterceptor.isFree();
            performanceModel.trackId = videoDataInterceptor.getCurTrackId();
        }
    }

    public synchronized void onPlayerCreated(String videoUrl) {
        if(performanceModel == null) {
            return;
        }

        // A callback for another url is ignored; playUrl is never null here because onPlayStart
        // rejects empty urls, and a null videoUrl just fails equals.
        if(performanceModel.playUrl.equals(videoUrl)) {
            performanceModel.createPlayerTime = System.currentTimeMillis() - performanceModel.startPlayTime;
        }
    }

    public synchronized void onVideoOpened(String videoUrl) {
        if(performanceModel == null) {
            return;
        }

        if(performanceModel.playUrl.equals(videoUrl)) {
            long openVideoTime = System.currentTimeMillis() - performanceModel.startPlayTime;
            performanceModel.openVideoTime = openVideoTime;
        }
    }

    public synchronized void onFirstFrame(String videoUrl) {
        if(performanceModel == null) {
            return;
        }

        if(performanceModel.playUrl.equals(videoUrl)) {
            long firstFrameTime = System.currentTimeMillis() - performanceModel.startPlayTime;
            performanceModel.firstFrameTime = firstFrameTime;
            // The report is sent before the record is cleared, so a repeated onFirstFrame for the
            // same url finds null and cannot report twice.
            reportPerformance(performanceModel);
            performanceModel = null;
        }
    }

    /**
     * Not synchronized itself; onFirstFrame calls it while holding the tracker's lock, but direct
     * callers do not.
     */
    public final void reportPerformance(VideoPlayPerformanceModel performanceModel) {
        if(performanceModel == null) {
            return;
        }

        // 过滤异常的首帧耗时（负数或超过 60 秒）
        if(performanceModel.firstFrameTime < 0L || performanceModel.firstFrameTime > 60000L) {
            // Both bounds are inclusive: 60000 ms is reported, while 60001 ms or anything below
            // zero is dropped.
            return ;
        }

        // Serialization and both log calls sit in the try, so an exception is printed and
        // swallowed instead of reaching the player callback that triggered the report.
        try {
            String model = performanceModel.toJsonString();
            // The file log line is the tag, then a comma, then the same JSON that is sent to
            // XmLogger under the "apm" and "videoplayperformance" labels.
            String logTag = "XmVideoPlayPerformanceStatistic," + model;
            Logger.logToFile(logTag);
            XmLogger.log("apm", "videoplayperformance", model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
