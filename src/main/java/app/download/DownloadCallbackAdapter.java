/*
 * Base implementation of DownloadListener2 whose callbacks only reject null arguments and
 * otherwise do nothing, so a subclass overrides just the events it cares about.
 */
package app.download;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;

public abstract class DownloadCallbackAdapter implements DownloadListener2 {
    @Override // app.download.DownloadListener2
    public void onError(Throwable throwable) {
        // A subclass override replaces this null check entirely unless it calls super.
        Intrinsics.checkNotNullParameter(throwable, "throwable");
    }

    @Override // app.download.DownloadListener2
    public void onResponse(Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
    }

    @Override // app.download.DownloadListener2
    public void onFileReady(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
    }

    @Override // app.download.DownloadListener2
    public void onProgress(DownloadProgress progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
    }

    @Override // app.download.DownloadListener2
    public void start() {
    }
}
