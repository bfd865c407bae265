/*
 * Lists the playback callbacks that a player reports, each carrying the video id. Callbacks with a
 * position or duration pass them as longs, and onLoopComplete passes the number of loops finished.
 */
package video.player.dispatch.listener;

/**
 * Callbacks of a video player's playback, each keyed by the video id.
 */
public interface PlaybackListener {

    void onBlockingEnd(String videoId);

    void onBlockingStart(String videoId);

    void onComplete(String videoId, long duration);

    void onError(String videoId, long position, long duration);

    void onLoopComplete(String videoId, long loopCount);

    void onPause(String videoId, long position, long duration);

    void onProgress(String videoId, long position, long duration);

    void onRenderingStart(String videoId, long position);

    void onStart(String videoId);

    void onStop(String videoId, long position, long duration);
}
