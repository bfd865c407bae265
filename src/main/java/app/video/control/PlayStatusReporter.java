/*
 * Final class with one static method that takes a video play-status listener, a status string and
 * a time.
 */
package app.video.control;

import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;

// All methods are no-ops.
public final class PlayStatusReporter {

    public static void reportPlayStatus(IXmVideoPlayStatusListener listener, String status, long time) { }
}
