/*
 * Callback that delivers an int result code through its one method.
 */
package app.trace.view;

public interface TraceResultCallback {
    void onResult(int resultCode);
}
