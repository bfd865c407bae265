/*
 * Gives every player call for an XMediaplayerImpl a fixed default: setters and controls do
 * nothing, size, time and position getters return 0, isPlaying returns false and getPlayerState
 * returns "none". The player argument is never read, so any value, including null, gives the same
 * result.
 */
package app.briverix.player;

import android.view.Surface;

import com.ximalaya.ting.android.player.XMediaplayerImpl;

/** Player calls that do nothing and return default values. */
public final class NullPlayerControls {

    public static void attachSurface(XMediaplayerImpl player, Surface surface) {}

    public static int getDuration(XMediaplayerImpl player) {
        return 0;
    }

    public static int getCurrentPosition(XMediaplayerImpl player) {
        return 0;
    }

    public static int getVideoWidth(XMediaplayerImpl player) {
        return 0;
    }

    public static int getVideoHeight(XMediaplayerImpl player) {
        return 0;
    }

    public static boolean isPlaying(XMediaplayerImpl player) {
        return false;
    }

    public static String getPlayerState(XMediaplayerImpl player) {
        return "none";
    }

    public static void pause(XMediaplayerImpl player) {}

    public static void start(XMediaplayerImpl player) {}

    public static void setSurface(XMediaplayerImpl player, Surface surface) {}

    public static void seekTo(XMediaplayerImpl player, int positionMs) {}

    public static void setSpeed(XMediaplayerImpl player, int speed) {}

    /**
     * Returns false for every key and value, so callers see each header as not applied.
     */
    public static boolean setHeader(XMediaplayerImpl player, String key, String value) {
        return false;
    }
}
