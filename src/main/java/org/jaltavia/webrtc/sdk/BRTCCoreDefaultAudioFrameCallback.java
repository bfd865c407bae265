/*
 * Fans out every audio frame callback to each registered listener in registration order, passing
 * the same frame object and user id on unchanged.
 */
package org.jaltavia.webrtc.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;

public class BRTCCoreDefaultAudioFrameCallback implements BRTCCoreAudioFrameCallback {
    /**
     * A copy-on-write list lets listeners register or unregister while a frame is being delivered
     * on another thread; each loop walks a snapshot, so a change applies from the next frame.
     * Registering the same listener twice makes it receive each frame twice, and one unregister
     * removes only one occurrence.
     */
    private final List<BRTCCoreAudioFrameCallback> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onCapturedRawAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        for (BRTCCoreAudioFrameCallback l : listeners) {
            l.onCapturedRawAudioFrame(brtcCoreAudioFrame);
        }
    }

    @Override
    public void onCustomAudioRenderingFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        for (BRTCCoreAudioFrameCallback l : listeners) {
            l.onCustomAudioRenderingFrame(brtcCoreAudioFrame);
        }
    }

    @Override
    public void onLocalProcessedAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        for (BRTCCoreAudioFrameCallback l : listeners) {
            l.onLocalProcessedAudioFrame(brtcCoreAudioFrame);
        }
    }

    @Override
    public void onMixedPlayAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        for (BRTCCoreAudioFrameCallback l : listeners) {
            l.onMixedPlayAudioFrame(brtcCoreAudioFrame);
        }
    }

    @Override
    public void onPlayAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame, String userId) {
        for (BRTCCoreAudioFrameCallback l : listeners) {
            l.onPlayAudioFrame(brtcCoreAudioFrame, userId);
        }
    }

    public void registerListener(BRTCCoreAudioFrameCallback listener) {
        listeners.add(listener);
    }

    public void unRegisterListener(BRTCCoreAudioFrameCallback listener) {
        listeners.remove(listener);
    }
}
