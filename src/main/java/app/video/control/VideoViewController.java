/*
 * Final class with one static method taking an IXmVideoView and a mute flag; it keeps no state.
 */
package app.video.control;

import com.ximalaya.ting.android.player.video.listener.IXmVideoView;

// All methods are no-ops.
public final class VideoViewController {

    public static void setViewMuted(IXmVideoView videoView, boolean muted) { }
}
