/*
 * Writes network traffic logs into a per-process text file in a netLog folder under the app's
 * external files directory. startNetMonitor opens an appending PrintWriter on netLog-main.txt or
 * netLog-player.txt and installs sLogger as NetworkMonitorInterceptor's sink at BODY level, after
 * which the sink and addMsg share that static writer. closeNetMonitor reverses this. flushIo
 * pushes buffered text to disk, because the writer holds writes until it is flushed or closed.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.xmnetmonitor.core.NetworkMonitorInterceptor;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 网络监控工具类
 */
public class NetMonitorUtil {
    public static SimpleDateFormat sDateFormatYYMMDDHHMMSS = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    private static boolean sRunning = false;
    private static File sLogFile;
    private static PrintWriter printWriter;
    /**
     * Drops empty messages and anything that arrives before startNetMonitor or after
     * closeNetMonitor, while printWriter is null.
     */
    private static NetworkMonitorInterceptor.LogSink sLogger = new NetworkMonitorInterceptor.LogSink() {
        public void log(String message) {
            if (TextUtils.isEmpty(message))
                return;
            if (printWriter == null)
                return;
            try {
                printWriter.write(message);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    };

    public static void startNetMonitor(Context context, boolean isMain) {
        String folder = getNetMonitorStoreFolder(context);
        if (folder == null) {
            return;
        }

        String fileName = "netLog-" + (isMain ? "main" : "player") + ".txt";

        // The file is created if missing; if it still does not exist, monitoring is not started
        // and the interceptor is left untouched.
        PlayerUtil.fileIsExistCreate(folder + fileName);//检测文件并创建
        sLogFile = new File(folder + fileName);
        if (!sLogFile.exists()) {
            return;
        }

        try {
            // Opened in append mode, so logs from earlier sessions are kept until
            // clearNetMonitorCacheFile runs.
            printWriter = new PrintWriter(new FileWriter(sLogFile, true));
            NetworkMonitorInterceptor.setLevel(NetworkMonitorInterceptor.Level.BODY);
            NetworkMonitorInterceptor.setLogger(sLogger);
            sRunning = true;

            Logger.logToSd("startNetMonitor success in inMainProcess: " + isMain);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static void closeNetMonitor() {
        sRunning = false;
        sLogFile = null;

        // With level NONE or a null logger, intercept skips all logging and only proceeds with the
        // call.
        NetworkMonitorInterceptor.setLevel(NetworkMonitorInterceptor.Level.NONE);
        NetworkMonitorInterceptor.setLogger(null);
        try {
            if (printWriter != null) {
                printWriter.close();
                printWriter = null;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static boolean isNetMonitorRunning() {
        return sRunning && sLogFile != null;
    }

    public static File getLogFile() {
        return sLogFile;
    }

    public static void flushIo() {
        if (printWriter != null) {
            printWriter.flush();
        }
    }

    /**
     * With a monitor open, msg goes to the shared writer and stays buffered. Otherwise it is
     * appended to this process's log file only if that file already exists, using a writer opened
     * and closed for this one message so nothing stays open.
     */
    public static void addMsg(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        try {
            if (printWriter != null) {
                printWriter.write(msg);
            } else {
                String folder = getNetMonitorStoreFolder(context);
                if (folder == null) {
                    return;
                }

                // Picks the same file name that startNetMonitor uses for this process, main or
                // player.
                if (BaseUtil.isMainProcess(context)) {
                    File file = new File(folder, "netLog-main.txt");
                    if (file.exists()) {
                        printWriter = new PrintWriter(new FileWriter(file, true));
                        printWriter.write(msg);
                        printWriter.close();
                        printWriter = null;
                    }
                } else {
                    File file = new File(folder, "netLog-player.txt");
                    if (file.exists()) {
                        printWriter = new PrintWriter(new FileWriter(file, true));
                        printWriter.write(msg);
                        printWriter.close();
                        printWriter = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static void clearNetMonitorCacheFile(Context context) {
        String folder = getNetMonitorStoreFolder(context);
        if (folder == null) {
            return;
        }
        File file = new File(folder);
        // Passes the whole netLog folder, not a single file, to FileUtilBase.
        FileUtilBase.deleFileNoCheckDownloadFile(file);
    }

    /**
     * Returns null only for a null context; the path ends in a separator so callers can append a
     * file name directly, as startNetMonitor does.
     */
    public static String getNetMonitorStoreFolder(Context context) {
        if (context == null) {
            return null;
        }
        return context.getExternalFilesDir("") + File.separator + "netLog" + File.separator;
    }
}
