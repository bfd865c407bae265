/*
 * Builds recording paths under a fixed kid_ting/record folder inside the app's external Documents
 * directory, creating the folder when it is absent. File names are the current local time down to
 * milliseconds, followed by a type suffix.
 */
package com.galtefen.android.recorder;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class QDefaultDirManager {

    private static final String mBasePath =
            "kid_ting" + File.separator + "record" + File.separator;

    private QDefaultDirManager() {
    }

    public static final QDefaultDirManager INSTANCE = new QDefaultDirManager();

    /**
     * A null or empty type returns the bare timestamp; otherwise the type is appended as given, so
     * ".mp3" yields a name ending in .mp3. Two calls within the same millisecond return the same
     * name.
     */
    public final String generateFileName(final String type) {
        //文件名
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS",
                Locale.CHINA);//设置日期格式
        String curTime = df.format(new Date());
        return TextUtils.isEmpty(type) ? curTime : curTime + type;
    }

    public final String generatePath(Context context, String type) {
        String filePrefix = "CacheDirManager";
        String directoryPath =
                Objects.requireNonNull(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS))
                        .getAbsolutePath();
        if (directoryPath == null || directoryPath.equals("null")) {
            directoryPath = context.getFilesDir().getAbsolutePath();
            Log.w(filePrefix, "内置存储地址：" + directoryPath);
        }
        // The trailing separator lets mBasePath join as a child folder.
        directoryPath = directoryPath + File.separator;
        File folder = new File(directoryPath + mBasePath);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // With an empty type the result is the folder itself, ending in a separator, rather than a
        // file path.
        return TextUtils.isEmpty(type) ? directoryPath + mBasePath
                : directoryPath + mBasePath + generateFileName(type);
    }
}
