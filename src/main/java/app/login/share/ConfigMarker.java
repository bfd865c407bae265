package app.login.share;

/**
 * 标记接口
 */
public interface ConfigMarker {
}
