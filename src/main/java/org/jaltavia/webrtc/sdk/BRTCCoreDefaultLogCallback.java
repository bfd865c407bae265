/*
 * Moves log callbacks off the calling thread: onLog posts each entry to a dedicated handler
 * thread, which passes it to the listener given to setLogListener. Entries reach the listener only
 * while the handler exists, between start and stop; before start or after stop onLog drops them.
 */
package org.jaltavia.webrtc.sdk;

import android.os.Handler;
import android.os.HandlerThread;

public class BRTCCoreDefaultLogCallback implements BRTCCoreLogCallback {
    private Handler logListenerHandler;
    private BRTCCoreLogCallback logListener;
    private HandlerThread logListenerHandlerThread;

    public BRTCCoreDefaultLogCallback() {

    }

    public void setLogListener(BRTCCoreLogCallback listener) {
        logListener = listener;
    }

    public void start() {
        if (logListenerHandlerThread == null) {
            logListenerHandlerThread = new HandlerThread("BRTCCoreDefaultLogCallback");
            logListenerHandlerThread.start();
        }
        // The handler is rebuilt on every start, while an existing thread is reused.
        logListenerHandler = new Handler(logListenerHandlerThread.getLooper());
    }

    public void stop() {
        try {
            if (logListenerHandlerThread != null) {
                logListenerHandlerThread.quit();
                // Waits at most two seconds for the thread to end; quit discards messages still
                // queued, so pending log entries can be lost.
                logListenerHandlerThread.join(2000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        logListenerHandler = null;
        logListenerHandlerThread = null;
    }

    @Override
    public void onLog(final String tag, final Integer level, final String message) {
        if (logListenerHandler != null)
            logListenerHandler.post(() -> {
                // The listener is read when the message runs, not when it is posted, so a later
                // setLogListener call also applies to entries already queued.
                if (logListener != null) {
                    logListener.onLog(tag, level, message);
                }
            });
    }
}
