// Stand-in for the maker's xmutil logger hook (com.ximalaya.ting.android.xmutil.ILogger).
package com.ximalaya.ting.android.xmutil;

public interface ILogger {
    void writeLog(int level, String tag, String message);

    void writeLog(int level, String tag, String message, Throwable throwable);
}
