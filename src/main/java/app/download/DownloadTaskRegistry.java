/*
 * Process-wide singleton that gathers download tasks into one static copy-on-write list.
 */
package app.download;

import com.galtefen.android.download.DownloadTask;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadTaskRegistry {
    public static final DownloadTaskRegistry INSTANCE = new DownloadTaskRegistry();
    public static final CopyOnWriteArrayList<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    public final void addTask(DownloadTask downloadTask) {
        Intrinsics.checkNotNullParameter(downloadTask, "downloadTask");
        // The static list is shared by every caller; duplicates are accepted and nothing here
        // removes tasks.
        this.tasks.add(downloadTask);
    }
}
