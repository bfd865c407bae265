// Stand-in for the xabtest SDK's log hook (com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper).
package com.ximalaya.ting.android.xmabtest.interfaces;

public interface ILogHelper {
    void log(String content);
}
