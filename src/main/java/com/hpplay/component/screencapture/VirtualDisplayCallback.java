/*
 * Relays virtual display pause and resume events to a ScreenController by setting and clearing its
 * mVdIsPause flag; the stop event is only logged. The controller is held through a weak reference.
 * Once the controller is collected, or when the no-argument constructor was used, each callback
 * logs and returns without effect.
 */
package com.hpplay.component.screencapture;

import android.annotation.SuppressLint;
import android.hardware.display.VirtualDisplay;

import com.hpplay.component.common.utils.CLog;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class VirtualDisplayCallback extends VirtualDisplay.Callback {
    /**
     * Weak so that a display callback registered with the system does not keep the controller
     * reachable; get() may return null in any callback.
     */
    private WeakReference<ScreenController> mReference;

    public boolean isStarEncoder = false;


    private static final String TAG = "VirtualDisplayCallback";

    public VirtualDisplayCallback(ScreenController capture) {
        super();
        mReference = new WeakReference<ScreenController>(capture);
    }

    public VirtualDisplayCallback() {
    }

    @Override
    public void onPaused() {
        if (mReference == null) {
            CLog.i(TAG, "onPaused mReference is null");
            return;
        }
        ScreenController screenCast = mReference.get();
        if (screenCast == null) {
            CLog.i(TAG, "onPaused screenCast is null");
            return;
        }
        CLog.i(TAG, "VirtualDisplayCallback onPaused");
        screenCast.mVdIsPause = true;
    }

    @Override
    public void onResumed() {
        if (mReference == null) {
            CLog.i(TAG, "onResumed mReference is null");
            return;
        }
        ScreenController screenCast = mReference.get();
        if (screenCast == null) {
            CLog.i(TAG, "onResumed screenCast is null");
            return;
        }
        if (screenCast.mVdIsPause) {
            screenCast.mVdIsPause = false;
        }
    }

    @Override
    public void onStopped() {

        CLog.i(TAG, "VirtualDisplayCallback onStop");
    }
}
