/*
 * Declares the callbacks through which playback status reaches app code: XmPlayerService loops
 * over its registered listeners and calls these as the player prepares, starts, pauses, stops,
 * buffers, advances and fails.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Player state callbacks, delivered on the main thread.
 */
public interface IXmPlayerStatusListener {
    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onSoundPlayComplete();

    void onSoundPrepared();

    /**
     * lastModel is null when no sound was loaded in the player before the switch.
     */
    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    void onBufferingStart();

    void onBufferingStop();

    void onBufferProgress(int percent);

    /** Positions in ms. */
    void onPlayProgress(int currPos, int duration);

    /** Returns true when the listener handled the error. */
    boolean onError(XmPlayerException exception);
}
