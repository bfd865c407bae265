/*
 * Three calls: start and pause drive playback, and isLive reports the stream kind.
 */
package com.ximalaya.ting.android.player.video.listener;

/** The video player's controls as the environment handler drives them (calls, headset, audio focus). */
public interface IXmVideoCallback {
    void start();

    void pause();

    boolean isLive();
}
