/*
 * Static helpers that take an IMediaPlayer: attaching a PlayErrorCallback, seeking to a position
 * and reading an int state.
 */
package app.video.player;

import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.IMediaPlayer;

// All methods are no-ops; getPlayerState always returns 0.
public final class MediaPlayerController {

    /**
     * The fully qualified parameter type is the same IMediaPlayer that is imported above.
     */
    public static void setPlayerErrorCallback(com.ximalaya.ting.android.player.video.player.IMediaPlayer player, PlayErrorCallback callback) { }

    public static void seekPlayer(IMediaPlayer player, long positionMs) { }

    public static int getPlayerState(IMediaPlayer player) { return 0; }
}
