/*
 * Static helper that takes an IMediaPlayer.OnCompletionListener first and its target IMediaPlayer
 * second.
 */
package app.video.player;

import com.ximalaya.ting.android.player.video.player.IMediaPlayer;

// All methods are no-ops.
public final class MediaPlayerListenerBinder {

    public static void setCompletionListener(IMediaPlayer.OnCompletionListener listener, IMediaPlayer target) {
    }
}
