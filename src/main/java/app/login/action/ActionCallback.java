/*
 * Callback with one no-argument method that runs an action.
 */
package app.login.action;

/**
 * 简单回调接口
 */
public interface ActionCallback {
    void execute();
}
