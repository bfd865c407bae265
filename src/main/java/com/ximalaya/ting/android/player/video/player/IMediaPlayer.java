/*
 * Only the completion callback is declared, and it passes the finished player.
 */
package com.ximalaya.ting.android.player.video.player;

/** The video player's interface. */
public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
