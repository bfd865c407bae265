/*
 * Callback contract for a download: start, the HTTP response, progress updates, the finished file
 * and errors.
 */
package app.download;

import java.io.File;

import okhttp3.Response;

public interface DownloadListener2 {
    void onError(Throwable throwable);

    void onFileReady(File file);

    void onProgress(DownloadProgress downloadProgress);

    void onResponse(Response response);

    void start();
}
