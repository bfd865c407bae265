// Stand-in for an extra of the app's forked ExoPlayer that stock ExoPlayer 2 lacks: one rebuffering (jank)
// event of the player's playback stats.
package com.google.android.exoplayer2.analytics;

public class PlayJankDetail {
    /** The play position (ms) at which the playback stalled. */
    public long jankPosition;
}
