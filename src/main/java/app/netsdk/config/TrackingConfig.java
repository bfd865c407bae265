/*
 * Global switch, read by the network layer, for sending its tracking events.
 */
package app.netsdk.config;

/** Whether the network layer's tracking events (XDCS) are sent. */
public final class TrackingConfig {
    /**
     * Volatile so that a change on one thread reaches senders on others.
     */
    public static volatile boolean enabled = true;

    private TrackingConfig() {
    }
}
