/*
 * Contract for reporting one TraceEvent along with its trace id, parent and state strings.
 */
package app.trace.core;

import app.trace.core.event.TraceEvent;

/**
 * 定义一个上报数据接口
 */
public interface TraceReporter {

    void report(String traceId, String traceParent, String traceState, TraceEvent event);
}
