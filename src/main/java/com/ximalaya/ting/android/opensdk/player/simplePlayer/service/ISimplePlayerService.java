/*
 * Service-level wrapper around one IMediaPlayer. Callers drive it through play controls and read
 * its buffered percentage, position, volume and looping. Any number of status listeners can
 * register and are notified with the URL the event concerns.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.service;

import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.IMediaPlayer;

/**
 * A player of one sound at a time over the platform player (sound effects, short clips beside the main player):
 * its controls and its state. It listens to its own player's events like any status listener.
 */
public interface ISimplePlayerService extends ISimplePlayerStatusListener {
    void addPlayerStatusListener(ISimplePlayerStatusListener playerStatusListener);

    int getBufferedPercent();

    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    IMediaPlayer getMediaPlayer();

    int getMediaPlayerState();

    int getStartPosition();

    float getVolume();

    boolean isLooping();

    boolean isPlaying();

    void onCreateService();

    /**
     * Same signature as IMediaPlayer.OnInfoListener.onInfo, so an implementation can receive the
     * wrapped player's info events directly.
     */
    boolean onInfo(IMediaPlayer mp, int what, int extra);

    void pause();

    void removePlayerStatusListener(ISimplePlayerStatusListener playerStatusListener);

    void reset();

    void seekTo(int position);

    void setDataSource(String path);

    void setLooping(boolean looping);

    void setProgressFrequency(int progressFrequency);

    void setSpeed(float speed);

    void setStartPosition(int startPosition);

    /**
     * Two volume setters: a single level, and separate left and right levels as IMediaPlayer takes
     * them.
     */
    void setVolume(float volume);

    void start();

    void stop();

    void setDataSource(String playUrl, Bundle extra);

    void setVolume(float leftVolume, float rightVolume);
}
