// Stand-in for the maker's xmutil network-change callback (com.ximalaya.ting.android.xmutil.INetworkChangeListener).
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.Intent;

public interface INetworkChangeListener {
    void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType netWorkType, int reason);
}
