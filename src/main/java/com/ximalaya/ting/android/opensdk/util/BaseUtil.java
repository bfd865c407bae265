/*
 * Process-identity checks: the main-process test is delegated to ProcessUtil, and the
 * player-process test compares the current process name's suffix.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.ProcessUtil;

/**
 * Which process the code runs in: the main process is named after the package, the player
 * process ends in ":player".
 */
public class BaseUtil {
    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    public static boolean isPlayerProcess(Context context) {
        String name = ProcessUtil.getProcessName(context);
        // A null process name counts as not the player process; any name with that suffix matches,
        // whatever precedes it.
        return name != null && name.endsWith(":player");
    }
}
