// Stand-in for the maker's xlog upload SDK broadcast receiver (com.ximalaya.ting.android.xmlogmanager.uploadlog.UploadReceiver):
// an "upload now" broadcast flushes the written logs and hands the pending files to the upload handler.
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.manager.FileUtil;

import java.io.File;
import java.util.List;

public class UploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IUploadHandler handler = XmLogger.getConfig().uploadHandler;
        if (handler == null) return;
        XmLogger.manualFlushFile();
        File pending = XmLogger.getPendingDir();
        if (pending == null) return;
        List<File> files = FileUtil.getAllFile(pending.getPath());
        if (!files.isEmpty()) handler.uploadFileList(files);
    }
}
