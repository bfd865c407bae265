// Stand-in for the RTC engine's data channel base class.
package org.jaltavia.webrtc.sdk;

public abstract class VloudDataChannel {
    public abstract void connect();
    public abstract void send(String message);
    public abstract void close();
}
