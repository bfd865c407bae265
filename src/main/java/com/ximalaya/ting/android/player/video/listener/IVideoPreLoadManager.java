/*
 * One-method contract keyed only by the play URL; it returns no result and takes no callback.
 */
package com.ximalaya.ting.android.player.video.listener;

/** Loads the start of a video into the cache before it is played. */
public interface IVideoPreLoadManager {
    void preLoadVideo(String playUrl);
}
