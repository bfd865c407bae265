/*
 * Service interface for setting the trace environment and reading strings; it extends the marker,
 * so getService accepts it.
 */
package app.trace.core.service;

public interface TraceConfig extends TraceServiceMarker {

    void setTraceEnvironment(String config);

    /**
     * 获取字符串值
     */
    String getString(String key);
}
