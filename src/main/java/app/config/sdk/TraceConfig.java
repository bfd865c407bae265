/*
 * Exposes the channel, a compatibility flag and the client info for tracing.
 */
package app.config.sdk;

public interface TraceConfig {

    String getChannel();

    boolean isCompatMode();

    ClientInfo getClientInfo();

}
