/*
 * Wraps one SimpleExoPlayer behind ISimpleExoPlayer, forwarding each call to it after checking
 * that the player is not null. The mHasStopped flag tracks lifecycle: either stop sets it, prepare
 * clears it, and release reads it. Release either calls A0 and drops the player, or hands it to
 * VideoPlayerReuseManager. The cache path also needs the global callback to enable
 * cacheUsedVideoPlayer and first detaches the remembered listeners. After release the player field
 * is null, so later calls do nothing, queries return 0, false or null, and getInnerPlayer returns
 * null.
 */
package com.ximalaya.ting.android.player.video.player;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerReuseManager;
import com.ximalaya.ting.android.xmutil.Logger;

import k.n.a.a.l1;
import k.n.a.a.m1;
import k.n.a.a.n2.h0;
import k.n.a.a.p2.l_2;
import k.n.a.a.t2.v;

public class VideoPlayerInner implements ISimpleExoPlayer {
    private static final String TAG = "VideoPlayerReuse";
    /**
     * Set by either stop and cleared by prepare, so only a player stopped and not prepared again
     * can reach the reuse cache in release.
     */
    private boolean mHasStopped = false;
    /**
     * Last listener passed to addListener; release detaches this one before caching the player.
     */
    private m1.c_2 mEventListener = null;
    /**
     * Last listener passed to addVideoListener, detached together with mEventListener on the cache
     * path.
     */
    private v mVideoListener = null;
    /**
     * Null after release, or if the constructor got null; every method checks it first.
     */
    private SimpleExoPlayer mPlayer;

    public VideoPlayerInner(SimpleExoPlayer player) {
        this.mPlayer = player;

    }

    @Override
    public void addListener(m1.c_2 listener) {
        if (mPlayer != null) {
            mEventListener = listener;
            mPlayer.g0(listener);
        }
    }

    @Override
    public void addVideoListener(v listener) {
        if (mPlayer != null) {
            mVideoListener = listener;
            mPlayer.h0(listener);
        }
    }

    @Override
    public int getBufferedPercentage() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getDuration();
    }

    @Override
    public SimpleExoPlayer getInnerPlayer() {
        return mPlayer;
    }

    /**
     * Returns null rather than a default object when there is no player, so callers must check the
     * result.
     */
    @Override
    public l1 getPlaybackParameters() {
        if (mPlayer == null) {
            return null;
        }
        return mPlayer.getPlaybackParameters();
    }

    @Override
    public long getTotalBufferedDuration() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getTotalBufferedDuration();
    }

    @Override
    public l_2 getTrackSelector() {
        if (mPlayer == null) {
            return null;
        }
        return mPlayer.u0();
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    @Override
    public void prepare() {
        if (mPlayer != null) {
            // Clearing the flag means stop followed by prepare sends release down the non-cache
            // path again.
            mHasStopped = false;
            mPlayer.z0();
        }
    }

    @Override
    public void release() {
        if (mPlayer == null) {
            return;
        }
        // A player that was never stopped, or was prepared after stopping, skips the cache
        // entirely.
        if (!mHasStopped) {
            Logger.logToFile(TAG + "-release no-stop " + mPlayer);
            mPlayer.A0();
            mPlayer = null;
        } else {
            IVideoGlobalCallback iVideoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            // A missing global callback, or one that returns false, falls through to the A0 path
            // below.
            if (iVideoGlobalCallback != null && iVideoGlobalCallback.cacheUsedVideoPlayer()) {
                // detach listeners and hand the player to the reuse cache
                mPlayer.i0();
                mPlayer.B0(mEventListener);
                mPlayer.D0(mVideoListener);
                // The putToCache result is only logged; the wrapper drops its reference whatever
                // the result.
                Logger.logToFile(TAG + "-release put-cache(" + VideoPlayerReuseManager.putToCache(mPlayer) + ") " + mPlayer);
                mPlayer = null;
            } else {
                Logger.logToFile(TAG + "-release no-cache " + mPlayer);
                mPlayer.A0();
                mPlayer = null;
            }
        }
    }

    @Override
    public void removeListener(m1.c_2 listener) {
        if (mPlayer != null) {
            mPlayer.B0(listener);
        }
    }

    @Override
    public void removeVideoListener(v listener) {
        if (mPlayer != null) {
            mPlayer.D0(listener);
        }
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.x(position);
        }
    }

    @Override
    public void setMediaSource(h0 mediaSource, long startPositionMs) {
        if (mPlayer != null) {
            mPlayer.G0(mediaSource, startPositionMs);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayer != null) {
            mPlayer.I0(playWhenReady);
        }
    }

    @Override
    public void setPlaybackParameters(l1 playbackParameters) {
        if (mPlayer != null) {
            mPlayer.J0(playbackParameters);
        }
    }

    @Override
    public void setVideoSurface(@Nullable Surface surface) {
        if (mPlayer != null) {
            mPlayer.N0(surface);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.O0(volume);
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.y();
            // Marks the player stopped so a later release may cache it instead of calling A0.
            mHasStopped = true;
        }
    }

    @Override
    public void stop(boolean reset) {
        if (mPlayer != null) {
            mPlayer.stop(reset);
            // Sets the same flag as stop() whatever reset is, so both variants make release
            // eligible for the cache.
            mHasStopped = true;
        }
    }
}
