// Stand-in for the maker's xlog SDK native writer control (com.ximalaya.ting.android.xmlog.manager.Xlog):
// checkLogDir makes sure the log directories exist again after a failed upload.
package com.ximalaya.ting.android.xmlog.manager;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.io.File;

public class Xlog {
    public static void checkLogDir() {
        XmLogConfig c = XmLogger.getConfig();
        if (c.uploadHandler == null) return;
        if (c.uploadHandler.getCacheDir() != null) new File(c.uploadHandler.getCacheDir()).mkdirs();
        File pending = XmLogger.getPendingDir();
        if (pending != null) pending.mkdirs();
    }
}
