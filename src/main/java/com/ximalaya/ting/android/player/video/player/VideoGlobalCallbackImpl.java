/*
 * Static holder with a private constructor. volatile makes a callback set on one thread visible to
 * readers on others, and setting null clears it.
 */
package com.ximalaya.ting.android.player.video.player;

/** Holds the host's video settings callback; null until the host sets one, and the players then use their defaults. */
public final class VideoGlobalCallbackImpl {
    private static volatile IVideoGlobalCallback sCallback;

    private VideoGlobalCallbackImpl() {
    }

    public static IVideoGlobalCallback getVideoGlobalCallback() {
        return sCallback;
    }

    public static void setVideoGlobalCallback(IVideoGlobalCallback callback) {
        sCallback = callback;
    }
}
