/*
 * Empty interface whose implementations are handed to
 * RadioPlaybackService.setPlaybackStateCallback.
 */
package app.route.history;

public interface PlaybackStateCallback {
}
