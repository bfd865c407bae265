/*
 * Holds the shared state and callbacks of a download: each action method logs the event, sets
 * `state` and, when a listener is present, hands the event to it on the main dispatcher, so
 * callers must invoke them from a coroutine. `progress` always holds the latest percent, while
 * `maxProgress` limits progress callbacks to new highs. The header helpers read `ETag`,
 * `Last-Modified` and `Accept-Ranges` from an OkHttp response for callers that validate caches or
 * resume downloads.
 */
package com.galtefen.android.download

import app.download.DownloadListener2
import app.download.DownloadProgress
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

abstract class BaseDownloadTask internal constructor(val listener: DownloadListener2?) {

    var state: State = State.Waiting
    var progress: Double = 0.0
    var maxProgress: Double = 0.0;

    internal suspend fun actionFailed(e: Throwable) {
        QDownload.log("下载失败${e.message}")
        state = State.Failed
        listener?.let { l ->
            withContext(Dispatchers.Main) { l.onError(e) }
        }
    }

    /**
     * Records the latest percent in every case, but the listener only hears of it when it beats
     * `maxProgress`. For reports of 10, 30, 20 and 40, the listener gets 10, 30 and 40, while
     * `progress` briefly drops to 20. Nothing here resets `maxProgress`, so a restarted download
     * stays silent until it passes the old high.
     */
    internal suspend fun actionProgress(downloadProgress: DownloadProgress) {
        QDownload.log("进度${downloadProgress.percent}")
        state = State.Downloading
        val percent = downloadProgress.percent
        this.progress = percent
        // Only notify the listener when progress passes the highest value reported so far
        if (percent > maxProgress) {
            maxProgress = percent
            listener?.let { l ->
                withContext(Dispatchers.Main) { l.onProgress(downloadProgress) }
            }
        }
    }

    internal suspend fun actionStart() {
        QDownload.log("开始下载")
        state = State.Started
        listener?.let { l ->
            withContext(Dispatchers.Main) { l.start() }
        }
    }

    internal suspend fun actionDownloadSucceed(file: File) {
        QDownload.log("下载成功${file.absoluteFile}")
        state = State.Succeed
        listener?.let { l ->
            withContext(Dispatchers.Main) { l.onFileReady(file) }
        }
    }

    /**
     * Unlike the other callbacks, this one calls the listener directly on the caller's thread and
     * leaves `state` unchanged.
     */
    internal fun onResponse(response: Response) {
        QDownload.log("请求成功")
        listener?.onResponse(response)
    }

    class DownloadException(message: String) : Throwable(message)

    fun getEtag(response: Response): String? {
        val result = response.header("Etag")
        if (!result.isNullOrEmpty()) {
            return result
        }
        return response.header("etag")
    }

    fun getLastModified(response: Response): String? {
        val result = response.header("Last-Modified")
        if (!result.isNullOrEmpty()) {
            return result
        }
        return response.header("last-modified")
    }

    /**
     * Returns true only for a `bytes` value in any letter case; a missing header yields null,
     * which compares unequal, so the result is false.
     */
    fun isRangeSupported(response: Response): Boolean {
        val result = response.header("Accept-Ranges")
        if (result.equals("bytes", true)) {
            return true;
        } else {
            return false;
        }
    }

}
