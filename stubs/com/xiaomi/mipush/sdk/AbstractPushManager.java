// Stand-in for the MiPush SDK's AbstractPushManager (com.xiaomi.mipush.sdk): a manufacturer channel's manager.
package com.xiaomi.mipush.sdk;

public interface AbstractPushManager {
    void register();

    void unregister();
}
