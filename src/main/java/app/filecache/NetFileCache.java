/*
 * Keeps one cache file per process in an app-private directory. If that file already exists when
 * the object is built, its content goes to the callback's checkData and, when accepted, to upload,
 * and the file is then emptied. A newly created file is left empty for later use.
 */
package app.filecache;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.File;
import java.io.IOException;

public class NetFileCache {
    private long createdTime;
    private File cacheFile;
    private long fileLength;
    private NetFileCacheCallback callback;
    private String cacheName;
    /**
     * False when the directory or process name cannot be resolved, or when createNewFile returns
     * false or throws; the file name embeds the process name so each process gets its own file.
     */
    private boolean available;

    public NetFileCache(Context context, String cacheName, NetFileCacheCallback callback) {
        createdTime = System.currentTimeMillis();
        this.callback = callback;
        this.cacheName = cacheName;
        File rootDir = new File(context.getFilesDir(), cacheName);
        if (!rootDir.exists() && !rootDir.mkdirs()) {
            available = false;
            return;
        }
        String processName = ProcessUtil.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            available = false;
            return;
        }
        cacheFile = new File(rootDir, processName + "file");
        if (!cacheFile.exists()) {
            try {
                available = cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            available = true;
            uploadCache();
        }
    }

    public void uploadCache() {
        fileLength = cacheFile.length();
        if (fileLength > 0) {
            String content = FileIoUtil.readFile(cacheFile);
            if (callback.checkData(content)) {
                callback.upload(content);
            } else {
                Logger.i("NetFileCache", cacheName + " [uploadFileCache] data check fail " + content);
            }
            // The file is cleared whether or not checkData accepted the content, so rejected data
            // is dropped rather than retried.
            FileIoUtil.clearFile(cacheFile);
        }
    }

    public interface NetFileCacheCallback {
        void upload(String content);

        boolean checkData(String content);
    }
}
