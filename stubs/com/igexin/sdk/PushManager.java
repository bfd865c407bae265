// Stand-in for the GeTui SDK's PushManager (com.igexin.sdk): takes a manufacturer channel token (no push service here).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean setDeviceToken(Context context, String token) {
        return true;
    }
}
