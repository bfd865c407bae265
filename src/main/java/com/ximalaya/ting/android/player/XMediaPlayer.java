/*
 * Player interface whose only members are its PCM-output listener types. The frame-count variant
 * extends the base one, so a place typed with the base listener accepts either.
 */
package com.ximalaya.ting.android.player;

/** The audio player SDK's player; its listeners receive the decoded PCM that is played. */
public interface XMediaPlayer {

    /** Receives each block of decoded PCM before it is played. */
    interface OnPlayDataOutputListener {
        void onPlayDataOutput(byte[] data);
    }

    /** Also receives the frame count played so far with each block. */
    interface OnPlayDataOutputListenerNew extends OnPlayDataOutputListener {
        void onPlayDataOutputAndFrameCount(byte[] data, int frameCount);
    }
}
