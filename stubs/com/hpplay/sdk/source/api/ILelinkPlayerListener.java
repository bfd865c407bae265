// Stand-in for the Lelink screen-casting SDK's playback callback (com.hpplay.sdk.source.api.ILelinkPlayerListener).
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();
    void onStart();
    void onPause();
    void onStop();
    void onCompletion();
    void onError(int what, int extra);
    void onPositionUpdate(long duration, long position);
    void onSeekComplete(int position);
    void onVolumeChanged(float percent);
    void onInfo(int what, int extra);
    void onInfo(int what, String extra);
}
