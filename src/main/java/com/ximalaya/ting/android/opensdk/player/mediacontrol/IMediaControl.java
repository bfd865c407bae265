/*
 * Contract for a media-control backend: session setup and release, play, pause and stop
 * transitions, ad and speed changes, track events and periodic position updates.
 */
package com.ximalaya.ting.android.opensdk.player.mediacontrol;

public interface IMediaControl {
    public final static String REMOTE_CONTROL_COVER_DRAWABLE = "reflect_player_cover_default";


    void initMediaControl();

    void startPlay();

    void stopPlay();

    void pausePlay();

    void release();

    void setAdsPlayStatus(boolean isAdsPlaying);

    void onSoundPrepared();

    void onSoundSwitch();

    void setTempo(float tempo);

    void updateProcess(int currPosOfSec);
}
