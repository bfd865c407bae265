/*
 * Appends timestamped lines to a text file in the app's external cache directory, but only while
 * the app is debuggable. write2 checks the debuggable flag on every call. On its first enabled
 * call it sets up the executor, the date format and the append stream. It then hands each
 * non-empty message to a single background thread that formats and writes it, so lines land in
 * call order.
 */
package app.abtest.logging.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.abtest2.AbTestManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileLogWriter {

    public File logFile;
    public SimpleDateFormat timeFormat;
    public FileOutputStream outputStream;
    public AtomicBoolean initialized = new AtomicBoolean(false);
    public ExecutorService writerExecutor;
    public boolean enabled = false;

    public final String currentTime() {
        return timeFormat.format(new Date());
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception counts as not debuggable.
     */
    public boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }
        return false;
    }

    public synchronized void write2(final String message) {

        try {
            // With no context set, nothing happens, not even setup.
            if (null != AbTestManager.context) {
                enabled = isDebuggable(AbTestManager.context);
                if (!enabled) {
                    return;
                }

                // Setup runs once; if the stream cannot be opened, outputStream stays null and
                // every later message is skipped.
                if (!initialized.get()) {
                    writerExecutor = Executors.newSingleThreadExecutor();
                    // The formatter is used only inside the writer task, which runs on one thread,
                    // so the formatter is never shared across threads there.
                    timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    logFile = new File(AbTestManager.context.getExternalCacheDir(), "abtest-log.txt");
                    if (!logFile.exists()) {
                        try {
                            logFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Passing true opens the file in append mode, keeping lines from earlier
                        // runs.
                        outputStream = new FileOutputStream(logFile, true);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    initialized.set(true);
                }

                if (null != outputStream && !TextUtils.isEmpty(message)) {
                    if (null != writerExecutor) {
                        writerExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The line shape is env:<env text> <yyyy-MM-dd HH:mm:ss>:<message>
                                // followed by a newline; the environment is read when the task
                                // runs, not when write2 was called.
                                String log = "env:" + AbTestManager.config.env.toString() + " " + currentTime() + ":" + message + "\n";
                                byte[] bs = log.getBytes(Charset.forName("UTF-8"));
                                try {
                                    outputStream.write(bs);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
