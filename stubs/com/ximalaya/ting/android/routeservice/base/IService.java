// Stand-in for the route-service SDK module's base service type (no class of the module is in the tree).
package com.ximalaya.ting.android.routeservice.base;

import android.content.Context;

/** A service that ServiceManager creates once and initialises with the app context. */
public interface IService {
    void init(Context context);
}
