/*
 * Control surface shared by the simple players' backends: data source, prepare, playback, seek,
 * volume, speed and looping calls. Six nested callback types report back, and each hands over the
 * player that fired it, so one listener object can serve several players.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.os.Bundle;

/**
 * The small player API shared by SimplePlayer (platform MediaPlayer) and SimpleMixPlayer (ExoPlayer).
 * Times are in ms.
 */
public interface IMediaPlayer {
    /**
     * Returned as a long, while seekTo below accepts only an int target.
     */
    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    Bundle getExtra();

    boolean isPlaying();

    boolean isSeekToTheEnd();

    boolean isSeekToTheStart();

    void pause();

    /**
     * prepare and setDataSource declare a checked Exception that callers must catch; prepareAsync
     * declares none.
     */
    void prepare() throws Exception;

    void prepareAsync();

    void release();

    void reset();

    void seekTo(int msec);

    void setDataSource(String path) throws Exception;

    void setExtra(Bundle extra);

    void setLooping(boolean looping);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setSpeed(float speed);

    void setVolume(float leftVolume, float rightVolume);

    void start();

    void stop();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        /**
         * onError and onInfo return a boolean to the player, unlike the other callbacks, which
         * return nothing.
         */
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer player);
    }
}
