/*
 * Subclasses ExoPlayer's EventLogger so its text output goes to the app's Logger. The selector is
 * handed to the parent unchanged. Each of the three load callbacks turns its LoadEventInfo into
 * one line through describeLoadData and prefixes it with the callback's name. Every callback not
 * overridden here keeps the parent's behaviour.
 */
package app.player;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmutil.Logger;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.EventLogger;

/**
 * Routes the parent's two log hooks and three load callbacks into the app logger. loge text and load
 * events go to the log file, while logd text only goes to debug logging.
 */
public class LoadEventLogger extends EventLogger {
    /**
     * The selector may be null, as the annotation allows, and is passed straight to the parent
     * constructor.
     */
    public LoadEventLogger(@Nullable MappingTrackSelector nextListener) {
        super(nextListener);
    }

    @Override
    public void loge(String msg) {
        Logger.logToFile("MyEventLogger loge: " + msg);
    }

    @Override
    public void logd(String msg) {
        Logger.d("EventLogger", msg);
    }

    /**
     * Null-tolerant formatter shared by the three load callbacks. For example, a 2048-byte load of
     * uri u that took 15 ms gives "[uri=u,bytesLoaded=2048,loadDurationMs=15]".
     */
    public String describeLoadData(LoadEventInfo loadEventInfo) {
        return loadEventInfo == null ? "info=null" : ("[uri=" + loadEventInfo.uri + ",bytesLoaded=" + loadEventInfo.bytesLoaded + ",loadDurationMs=" + loadEventInfo.loadDurationMs + "]");
    }

    /**
     * eventTime and MediaLoadData are ignored, so the started, completed and canceled lines differ
     * only in their prefix.
     */
    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData data) {
        Logger.logToFile("MyEventLogger onLoadStarted: " + describeLoadData(loadEventInfo));
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData data) {
        Logger.logToFile("MyEventLogger onLoadCompleted: " + describeLoadData(loadEventInfo));
    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData data) {
        Logger.logToFile("MyEventLogger onLoadCanceled: " + describeLoadData(loadEventInfo));
    }

}
