/*
 * Single-method sink that accepts one log string per write call.
 */
package app.abtest.logging;

public interface LogSink {
    void write(String log);
}
