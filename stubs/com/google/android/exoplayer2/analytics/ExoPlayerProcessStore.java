// Stand-in for an extra of the app's forked ExoPlayer that stock ExoPlayer 2 lacks: the player process's
// store of measured values. Stock ExoPlayer measures no download speed here, so it reports 0.
package com.google.android.exoplayer2.analytics;

public final class ExoPlayerProcessStore {
    private ExoPlayerProcessStore() {
    }

    /** The last measured download speed, in kbit/s. */
    public static int a() {
        return 0;
    }
}
