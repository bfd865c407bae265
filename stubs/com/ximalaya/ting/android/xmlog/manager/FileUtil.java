// Stand-in for the maker's xlog SDK file helper (com.ximalaya.ting.android.xmlog.manager.FileUtil).
package com.ximalaya.ting.android.xmlog.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtil {
    /** The files directly in the directory, oldest name first; empty when it does not exist. */
    public static List<File> getAllFile(String dirPath) {
        List<File> list = new ArrayList<>();
        if (dirPath == null) return list;
        File[] files = new File(dirPath).listFiles();
        if (files == null) return list;
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        for (File f : files) {
            if (f.isFile()) list.add(f);
        }
        return list;
    }
}
