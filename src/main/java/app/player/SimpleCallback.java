/*
 * Callback with one no-argument method, onFinished, to signal that work has completed.
 */
package app.player;

public interface SimpleCallback {
	void onFinished();
}
