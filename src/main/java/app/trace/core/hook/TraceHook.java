/*
 * An empty interface with no methods.
 */
package app.trace.core.hook;

public interface TraceHook {
}
