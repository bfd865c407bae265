/*
 * Reports whether the current content is free and gives the current track id.
 */
package com.ximalaya.ting.android.player.video.listener;

public interface IVideoDataInterceptor {
    boolean isFree();
    long getCurTrackId();
}
