// Stand-in for the maker's xmutil tagged logger factory (com.ximalaya.ting.android.xmutil.log.LogHelper).
package com.ximalaya.ting.android.xmutil.log;

import android.util.Log;

public class LogHelper {
    public static TagLogger getLog(String module) {
        return new TagLogger(module);
    }

    public static class TagLogger {
        private final String module;

        TagLogger(String module) {
            this.module = module;
        }

        public void debug(String tag, Object msg) {
            Log.d(module, tag + ": " + msg);
        }

        public void info(String tag, Object msg) {
            Log.i(module, tag + ": " + msg);
        }

        public void error(String tag, Object msg) {
            Log.e(module, tag + ": " + msg);
        }
    }
}
