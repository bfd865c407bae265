/*
 * Single-method callback for a 403 playback error that answers with a boolean.
 */
package com.ximalaya.ting.android.player.video.listener;

public interface PlayErrorCallback {

    boolean onPlayError403();

}
