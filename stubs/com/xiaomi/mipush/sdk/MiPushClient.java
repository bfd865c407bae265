// Stand-in for the MiPush SDK's MiPushClient (com.xiaomi.mipush.sdk): alias and topic calls (no push service here).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }
}
