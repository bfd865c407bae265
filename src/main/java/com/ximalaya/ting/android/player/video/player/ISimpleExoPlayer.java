/*
 * Narrow player contract over ExoPlayer's SimpleExoPlayer: listener registration, prepare and
 * stop, seeking, playback rate and volume, surface binding, and position, duration and buffering
 * queries. VideoPlayerInner implements it by forwarding each call to a wrapped SimpleExoPlayer. In
 * that class, whether stop ran before release decides whether the player goes to a reuse cache,
 * and after release the queries return zero, false or null.
 */
package com.ximalaya.ting.android.player.video.player;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public interface ISimpleExoPlayer {
    void addListener(Player.Listener eventListener);

    void removeListener(Player.Listener eventListener);

    void removeVideoListener(Player.Listener videoListener);

    void addVideoListener(Player.Listener videoListener);

    /**
     * Exposes the wrapped player for callers needing the full API; in VideoPlayerInner this is
     * null once release has run.
     */
    SimpleExoPlayer getInnerPlayer();

    int getBufferedPercentage();

    long getCurrentPosition();

    TrackSelector getTrackSelector();

    boolean isPlaying();

    void seekTo(long positionMs);

    void prepare();

    void stop();

    void stop(boolean reset);

    /**
     * @return The duration of the currently playing media item.
     */
    long getDuration();

    void release();

    /**
     * Returns an estimate of the total buffered duration from the current position, in milliseconds.
     */
    long getTotalBufferedDuration();

    void setPlayWhenReady(boolean playWhenReady);
    void setPlaybackParameters(PlaybackParameters playbackParameters);
    PlaybackParameters getPlaybackParameters();
    void setMediaSource(MediaSource mediaSource, long reuseCache);

    /**
     * 设置播放画面的surface
     *
     * @param surface surface
     */
    void setVideoSurface(@Nullable Surface surface);

    void setVolume(float maxVolume);

}
