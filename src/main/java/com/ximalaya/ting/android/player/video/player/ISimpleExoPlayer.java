package com.ximalaya.ting.android.player.video.player;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;

import k.n.a.a.l1;
import k.n.a.a.m1;
import k.n.a.a.n2.h0;
import k.n.a.a.p2.l_2;
import k.n.a.a.t2.v;

/**
 * Player contract used instead of SimpleExoPlayer directly, though getInnerPlayer still exposes
 * the underlying instance.
 */
public interface ISimpleExoPlayer {
    void addListener(m1.c_2 eventListener);

    void removeListener(m1.c_2 eventListener);

    void removeVideoListener(v videoListener);

    void addVideoListener(v videoListener);

    SimpleExoPlayer getInnerPlayer();

    int getBufferedPercentage();

    long getCurrentPosition();

    l_2 getTrackSelector();

    boolean isPlaying();

    void seekTo(long positionMs);

    void prepare();

    void stop();

    /**
     * In VideoPlayerInner both stop variants mark the player as stopped, which decides whether
     * release() may cache it.
     */
    void stop(boolean reset);

    /**
     * @return The duration of the currently playing media item.
     */
    long getDuration();

    /**
     * May hand the player to a reuse cache rather than free it, so the wrapper must not be used
     * afterwards.
     */
    void release();

    /**
     * Returns an estimate of the total buffered duration from the current position, in milliseconds.
     */
    long getTotalBufferedDuration();

    void setPlayWhenReady(boolean playWhenReady);
    void setPlaybackParameters(l1 playbackParameters);
    l1 getPlaybackParameters();
    /**
     * VideoPlayerInner passes the second argument to the player as a start position in
     * milliseconds.
     */
    void setMediaSource(h0 mediaSource, long reuseCache);

    /**
     * 设置播放画面的surface
     *
     * @param surface surface
     */
    void setVideoSurface(@Nullable Surface surface);

    void setVolume(float maxVolume);

}
