/*
 * Implements IMediaPlayer on top of the platform MediaPlayer, through a subclass whose isPlaying
 * never throws. Most calls are forwarded directly; the class adds its own record of the data
 * source, a lazily created extras bundle, and flags telling whether the last seek landed at the
 * start or end. Each listener setter stores the IMediaPlayer listener and registers one shared
 * ListenerAdapter with the platform player, which calls the stored listener with this wrapper
 * instead of the platform instance.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class SimplePlayer implements IMediaPlayer {
    private static final String TAG = "SimplePlayer";
    private MediaPlayer mMediaPlayer;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private ListenerAdapter mListenerAdapter;
    private String mSource;

    private Bundle mExtra;

    /**
     * Half-millisecond tolerance used by seekTo; with whole-millisecond positions it means the
     * target is at or past the duration, or at or below zero.
     */
    private double THRESHOLD=0.5;

    /**
     * Set by seekTo and cleared by start, so they describe only a seek made since the last start.
     */
    private boolean isSeekToTheEnd=false;
    private boolean isSeekToTheStart=false;

    public SimplePlayer() {
        mMediaPlayer = new MediaPlayerProxy();
    }

    /**
     * Double-checked locking so all six listener setters share one adapter instance.
     */
    private ListenerAdapter getListenerAdapter() {
        if (mListenerAdapter == null) {
            synchronized(this) {
                if (mListenerAdapter == null) {
                    mListenerAdapter = new ListenerAdapter();
                }
            }
        }
        return mListenerAdapter;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        // Returns the path last passed to setDataSource; reset leaves it in place.
        return mSource;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public Bundle getExtra() {
        // Created on first use so callers never receive null, even after setExtra was given null,
        // which is then replaced here on the next call.
        if (mExtra == null) {
            mExtra = new Bundle();
        }
        return mExtra;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isSeekToTheEnd() {
        return isSeekToTheEnd;
    }

    @Override
    public boolean isSeekToTheStart() {
        return isSeekToTheStart;
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void prepare() throws Exception {
        mMediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void reset() {
        // Extras are cleared before the platform reset, which also empties a bundle supplied
        // through setExtra.
        getExtra().clear();
        mMediaPlayer.reset();
    }

    @Override
    public void seekTo(int mesc) {
        mMediaPlayer.seekTo(mesc);
        // Example: duration 60000 and mesc 60000 gives 0 < 0.5, so end is flagged; mesc 59999
        // gives 1, so it is not. Start is flagged only for mesc 0 or negative.
        if (getDuration() - mesc < THRESHOLD){
            isSeekToTheEnd=true;
        }else {
            isSeekToTheEnd=false;
        }
        if (mesc< THRESHOLD){
            isSeekToTheStart=true;
        }else {
            isSeekToTheStart=false;
        }
        Log.w(TAG, "seekTo: " + mesc);
    }

    @Override
    public void setDataSource(String path) throws Exception {
        // The path is stored before the platform call, so getDataSource returns it even if
        // setDataSource then throws.
        mSource = path;
        // The music stream is set on every data-source change, before the platform player receives
        // the path.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setDataSource(mSource);
    }

    @Override
    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        mMediaPlayer.setOnBufferingUpdateListener(getListenerAdapter());
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
        mMediaPlayer.setOnCompletionListener(getListenerAdapter());
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
        mMediaPlayer.setOnErrorListener(getListenerAdapter());
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
        mMediaPlayer.setOnInfoListener(getListenerAdapter());
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
        mMediaPlayer.setOnPreparedListener(getListenerAdapter());
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
        mMediaPlayer.setOnSeekCompleteListener(getListenerAdapter());
    }

    @Override
    public void setSpeed(float speed) {
        // Playback parameters exist only from API 23; on older devices the speed request is
        // silently ignored.
        if (Build.VERSION.SDK_INT >= 23) {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        // Platform errors from start are printed rather than thrown; the seek flags are cleared
        // only when start succeeds.
        try {
            mMediaPlayer.start();
            isSeekToTheEnd=false;
            isSeekToTheStart=false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    /**
     * Each platform callback goes to the matching stored listener with SimplePlayer.this, so
     * listeners compare against the wrapper; missing listeners make onError and onInfo return
     * false to the platform.
     */
    public class ListenerAdapter implements
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener {
        private ListenerAdapter() {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(SimplePlayer.this, percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(SimplePlayer.this);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(SimplePlayer.this, what, extra);
            }
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(SimplePlayer.this, what, extra);
            }
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(SimplePlayer.this);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(SimplePlayer.this);
            }
        }
    }

    /**
     * Subclass created by the constructor; it logs when finalized and turns any Throwable from
     * isPlaying, such as the platform's IllegalStateException in an invalid state, into false.
     */
    public static class MediaPlayerProxy extends MediaPlayer {
        @Override
        public void finalize() {
            super.finalize();
            Log.w(TAG, "finalize: ---- MediaPlayerProxy finalize ");
        }

        @Override
        public boolean isPlaying() {
            try {
                return super.isPlaying();
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
