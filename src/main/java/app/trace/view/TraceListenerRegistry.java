/*
 * Single-method interface that takes a TraceApi.EventBuilder to register as a listener.
 */
package app.trace.view;

public interface TraceListenerRegistry {

    void registerListener(TraceApi.EventBuilder builder);
}
