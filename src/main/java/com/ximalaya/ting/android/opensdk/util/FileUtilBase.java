/*
 * Recursive delete: a folder's entries are removed depth-first before the folder itself.
 */
package com.ximalaya.ting.android.opensdk.util;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public class FileUtilBase {
    /** Deletes a file, or a folder with everything in it, without checking for downloads in it. */
    public static boolean deleFileNoCheckDownloadFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; the loop is then skipped and the final
            // delete fails on the non-empty folder.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleFileNoCheckDownloadFile(child);
                }
            }
        }
        // Child deletion results are ignored; a folder left non-empty makes this return false, and
        // a missing file already returned false.
        return file.delete();
    }
}
