/*
 * Wraps a native data channel whose pointer native code supplies through the constructor.
 * Connecting, sending and closing each forward directly to native methods for that channel.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

/**
 * <p>channel impl
 */
public class VloudDataChannelImp extends VloudDataChannel {

    /**
     * Native channel pointer, set once by native code.
     */
    public long nativeHandle;

    @CalledByNative
    public VloudDataChannelImp(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public void connect() {
        nativeConnect();
    }

    @Override
    public void send(String message) {
        nativeSend(message);
    }

    @Override
    public void close() {
        nativeClose();
    }

    private native void nativeConnect();


    private native void nativeClose();

    private native void nativeSend(String message);

    private native void nativeSetObserver(VloudDataChannelObserver observer);

}
