// Stand-in for the Tencent speech-evaluation SDK's logger (com.tencent.cloud.soe.log.AAILogger).
package com.tencent.cloud.soe.log;

import android.util.Log;

public class AAILogger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
