// Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source.api.LelinkSourceSDK). No TV can be found or
// mirrored to here: binding succeeds, a search answers an empty device list, and mirroring to a device ends
// with an error callback.
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;

import java.util.ArrayList;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBindSdkListener bindListener;
    private IBrowseListener browseListener;
    private ILelinkPlayerListener playListener;
    private Context context;
    private boolean bound;
    private boolean browsing;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        this.bindListener = listener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        this.browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener listener) {
        this.playListener = listener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appKey) {
        this.context = context;
        return this;
    }

    public void bindOfChildProcess() {
        bound = context != null;
        if (bindListener != null) bindListener.onBindCallback(bound);
    }

    public void unBindSdk() {
        bound = false;
        browsing = false;
    }

    public void startBrowse() {
        browsing = true;
        if (browseListener != null) browseListener.onBrowse(1, new ArrayList<>());
    }

    public void stopBrowse() {
        browsing = false;
    }

    public void setOverlayPermission(int permission) {
    }

    public void disableExternalAudio() {
    }

    public void startMirror(LelinkPlayerInfo info) {
        if (playListener == null) return;
        playListener.onLoading();
        // No device can be reached: the SDK's "connect failed" error.
        playListener.onError(210000, 210001);
    }

    public void pause() {
        if (playListener != null) playListener.onPause();
    }

    public void resume() {
        if (playListener != null) playListener.onStart();
    }

    public void stopPlay() {
        if (playListener != null) playListener.onStop();
    }
}
