/*
 * Callback set for a simple player's lifecycle. Progress, buffering stop, buffer percentage and
 * seek completion carry no URL, so a listener that follows several sources must track the current
 * URL itself.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.service;

/** Told of a simple player's states; url is the data source the event is about. */
public interface ISimplePlayerStatusListener {
    void onSoundPrepared(String url);

    void onPlayStart(String url);

    /** The service that registers itself ignores the pauses it makes. */
    default void onPlayPause(String url) {
    }

    void onPlayStop(String url);

    void onPlayComplete(String url);

    void onPlayProgress(int currPos, int duration);

    void onBufferingStart(String url);

    void onBufferingStop();

    void onBufferProgress(int percent);

    void onSeekComplete();

    /** @return whether the error was handled. */
    boolean onError(int what, String message);
}
