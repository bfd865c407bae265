// Stand-in for the maker's xlog SDK upload hook (com.ximalaya.ting.android.xmlog.action.IUploadHandler):
// the app's uploader that the logger hands its finished log files and sync logs to.
package com.ximalaya.ting.android.xmlog.action;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.io.File;
import java.util.List;

public interface IUploadHandler {
    boolean canUpdate();
    boolean canUploadSyncLog();
    String getCacheDir();
    String getFileDir();
    String getGlobalParams();
    String getUploadDir();
    void onAppBackground();
    void onDebugLog(String type, String subType, String content);
    void uploadFileList(List<File> files);
    void uploadSyncLog(XmLogger.Builder log);
}
