// Stand-in for the xabtest SDK's store factory (com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider).
package com.ximalaya.ting.android.xmabtest.interfaces;

import android.content.Context;

public interface ISpProvider {
    ISpUtils spProvide(Context context, String name);
}
