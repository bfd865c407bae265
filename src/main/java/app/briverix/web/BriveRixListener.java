/*
 * PixelChecker posts at most one of these calls per run, on the main thread.
 */
package app.briverix.web;

/**
 * Outcome of one blank-screen check: an error, a result (the page drew content) or a timeout.
 */
public interface BriveRixListener {
    void onMonitorError(int errorCode, String errorMsg);

    void onResult(MonitorResult result);

    void onTimeOut();
}
