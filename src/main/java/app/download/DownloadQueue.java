/*
 * Holds a task limit and two thread-safe lists, one of download tasks and one of coroutine jobs,
 * all fixed at construction, with both lists starting empty.
 */
package app.download;

import com.galtefen.android.download.DownloadTask;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Job;

public final class DownloadQueue implements DownloadConfig {
    /**
     * Holds coroutine Job handles; copy-on-write lets readers iterate while other threads add or
     * remove entries.
     */
    public final CopyOnWriteArrayList<Job> listeners;
    public final int maxTasks;
    public final CopyOnWriteArrayList<DownloadTask> tasks;

    public DownloadQueue(int maxTasks) {
        this.maxTasks = maxTasks;
        this.tasks = new CopyOnWriteArrayList<>();
        this.listeners = new CopyOnWriteArrayList<>();
    }

    // Default-argument constructor: bit 0 of mask selects the default of 3 for maxTasks.
    public DownloadQueue(int maxTasks, int mask, DefaultConstructorMarker marker) {
        // For example, arguments (7, 1, null) yield maxTasks 3, while (7, 0, null) keep 7.
        this((mask & 1) != 0 ? 3 : maxTasks);
    }
}
