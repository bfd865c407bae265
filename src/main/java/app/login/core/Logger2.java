/*
 * Logging hook with one method that takes a tag and a message.
 */
package app.login.core;

/**
 * 日志接口
 */
public interface Logger2 {
    void debug(String tag, String msg);
}
