/*
 * Extends IInterface, so implementers must supply asBinder. Every callback may throw
 * RemoteException, which callers such as dispatchPlan catch per listener.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Sleep-timer callbacks. The type argument is the timer type of PlanTerminateManagerForPlay.
 */
public interface IXmPlanTerminateListener extends IInterface {
    void onTimeout(int type) throws RemoteException;

    void onCancel() throws RemoteException;

    /** Seconds left. */
    void onLeftTimeChanged(int leftTime, int type) throws RemoteException;

    /** Tracks left, the current one included. */
    void onLeftSeriesChanged(int leftSeries, int type) throws RemoteException;
}
