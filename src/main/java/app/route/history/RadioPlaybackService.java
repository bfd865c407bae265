/*
 * Adds radio playback control to the history contract: an auto-play flag, playing a Radio,
 * stopping, progress updates, a state callback and release.
 */
package app.route.history;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

public interface RadioPlaybackService extends HistoryService {
    void setAutoPlay(boolean autoPlay);

    void playRadio(Radio radio);

    void stopPlayback();

    void setPlaybackStateCallback(PlaybackStateCallback callback);

    void updateProgress(long seekProgress, long totalDuration);

    void release();
}
