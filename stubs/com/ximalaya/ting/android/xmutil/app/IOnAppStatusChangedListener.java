// Stand-in for the maker's xmutil foreground/background callback (com.ximalaya.ting.android.xmutil.app.IOnAppStatusChangedListener).
package com.ximalaya.ting.android.xmutil.app;

import android.content.Intent;

public interface IOnAppStatusChangedListener {
    void onForeground(Intent topActivity);

    void onBackground(Intent topActivity);
}
