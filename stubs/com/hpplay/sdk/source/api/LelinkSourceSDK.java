// Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source.api.LelinkSourceSDK) and the TV on the network:
// binding succeeds, a search finds one TV, mirroring to it starts (loading, then started), and pause, resume and
// stop are accepted; getState() tells what the TV shows (idle, mirroring, paused, stopped).
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBindSdkListener bindListener;
    private IBrowseListener browseListener;
    private ILelinkPlayerListener playListener;
    private Context context;
    private boolean bound;
    private boolean browsing;
    private String state = "idle";
    private LelinkServiceInfo mirrored;

    /** The TV this stand-in finds. */
    public static final LelinkServiceInfo TV = new LelinkServiceInfo("客厅的电视", "lelink-tv-1", "");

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

    /**
     * Binding succeeds exactly when setSdkInitInfo stored a non-null context; appId and appKey are
     * ignored here, unlike in the Lelink SDK.
     */
    public void bindOfChildProcess() {
        bound = context != null;
        if (bindListener != null) bindListener.onBindCallback(bound);
    }

    public void unBindSdk() {
        bound = false;
        browsing = false;
    }

    /**
     * Answers at once with result code 1 and lists TV only after a successful bind, whereas the
     * Lelink SDK searches the local network for receivers.
     */
    public void startBrowse() {
        browsing = true;
        ArrayList<LelinkServiceInfo> found = new ArrayList<>();
        if (bound) found.add(TV);
        if (browseListener != null) browseListener.onBrowse(1, found);
    }

    public void stopBrowse() {
        browsing = false;
    }

    public void setOverlayPermission(int permission) {
    }

    public void disableExternalAudio() {
    }

    public void startMirror(LelinkPlayerInfo info) {
        mirrored = info.getLelinkServiceInfo();
        state = "mirroring";
        if (playListener == null) return;
        playListener.onLoading();
        playListener.onStart();
    }

    public void pause() {
        if (mirrored == null) return;
        state = "paused";
        if (playListener != null) playListener.onPause();
    }

    public void resume() {
        if (mirrored == null) return;
        state = "mirroring";
        if (playListener != null) playListener.onStart();
    }

    public void stopPlay() {
        if (mirrored == null) return;
        mirrored = null;
        state = "stopped";
        if (playListener != null) playListener.onStop();
    }

    public String getState() {
        return state;
    }

    public LelinkServiceInfo getMirrored() {
        return mirrored;
    }
}
