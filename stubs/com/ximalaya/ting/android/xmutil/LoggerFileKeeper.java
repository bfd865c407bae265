// Stand-in for the maker's xmutil log-file writer (com.ximalaya.ting.android.xmutil.LoggerFileKeeper):
// appends lines to <dir>/<name>.log and zips it on request.
package com.ximalaya.ting.android.xmutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LoggerFileKeeper {
    private final File mLogFile;

    public LoggerFileKeeper(String dir, String name) {
        File d = new File(dir);
        d.mkdirs();
        mLogFile = new File(d, name + ".log");
    }

    public synchronized void logToSd(String line) {
        try (FileWriter w = new FileWriter(mLogFile, true)) {
            w.write(System.currentTimeMillis() + "\t" + line + "\n");
        } catch (Exception ignored) {
        }
    }

    public synchronized File getLogZipFile() {
        if (!mLogFile.exists()) return null;
        File zip = new File(mLogFile.getParentFile(), mLogFile.getName() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             FileInputStream in = new FileInputStream(mLogFile)) {
            out.putNextEntry(new ZipEntry(mLogFile.getName()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            out.closeEntry();
            return zip;
        } catch (Exception e) {
            return null;
        }
    }
}
