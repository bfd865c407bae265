/*
 * Deletes the entries directly inside the session cache directory that SSLExtensionSocketFactory
 * records in sSslCacheFile. It returns quietly if none is set or the directory is missing. A
 * volatile flag lets a call that sees a clear in progress return at once.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import java.io.File;

public class SslCacheManager {
    public static File sSslCacheFile;
    private static volatile boolean sInClear;

    public static void clearSslCache() {
        if (sSslCacheFile == null || !sSslCacheFile.exists() || !sSslCacheFile.isDirectory()) {
            return;
        }
        if (sInClear) {
            return;
        }
        sInClear = true;
        try {
            File[] files = sSslCacheFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
            sInClear = false;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
