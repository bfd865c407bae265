// Stand-in for the route-service SDK module's data-changed callback.
package com.ximalaya.ting.android.routeservice.base;

/** Told when a service's data (history, for one) changed. */
public interface IXmDataChangedCallback {
    void onDataChanged();
}
