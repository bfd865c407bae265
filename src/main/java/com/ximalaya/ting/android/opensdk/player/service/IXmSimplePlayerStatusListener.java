/*
 * Gives every status callback an empty body, so a subclass overrides only the events it needs and
 * registers like any full listener.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Status listener with empty bodies, so callers override only what they need.
 */
public abstract class IXmSimplePlayerStatusListener implements IXmPlayerStatusListener {
    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onSoundPlayComplete() {
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int percent) {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        // Reports the error as not handled; the service's notifyError discards this result, so it
        // matters only to callers that read it.
        return false;
    }
}
