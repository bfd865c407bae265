package app.trace.core.service;

/**
 * 所有埋点 api 的顶层接口标记。
 */
public interface TraceServiceMarker {
}
