/*
 * Callbacks for per-store sync results and for the combined ready or error outcome.
 */
package app.abtest;

public interface ConfigListener {
    void onError(Exception ex);
    void onFailure(Exception ex);
    void onSuccess();
    void onOldAbFailure(Exception ex);
    void onOldAbSuccess();
    void onReady(ConfigCenter center);
}
