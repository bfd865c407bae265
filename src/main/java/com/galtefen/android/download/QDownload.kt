/*
 * Holds process-wide download settings. init stores the cache directory path, the debug flag and
 * an HTTP client, building a default client when none is passed. createTask builds a DownloadTask
 * and adds it to DownloadTaskRegistry before returning it. httpClient and cacheDir stay null until
 * init runs.
 */
package com.galtefen.android.download

import android.content.Context
import android.util.Log
import app.download.DownloadListener2
import app.download.DownloadQueue
import app.download.DownloadTaskRegistry
import kotlinx.coroutines.CoroutineScope
import com.talreto.common.android.lib.network.BackendRedirect
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

object QDownload {
    var httpClient: OkHttpClient? = null
        private set
    private var debugEnabled: Boolean = false
    var cacheDir: String? = null
        private set
    /**
     * Built lazily, so the queue and its log line appear only on first access, and that line
     * prints only if debugEnabled is already true.
     */
    val downloadQueue: DownloadQueue by lazy {
        log("queue create")
        DownloadQueue(3)
    }

    private fun createHttpClient(): OkHttpClient {
        // The builder first goes through BackendRedirect.apply; connect timeout is 15 seconds,
        // read and write 120 seconds each.
        return BackendRedirect.apply(OkHttpClient().newBuilder())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()
    }

    fun createTask(
        scope: CoroutineScope,
        url: String,
        toFile: File,
        callback: DownloadListener2?
    ): DownloadTask {
        // The task keeps the given scope and is registered before being returned.
        val task = DownloadTask(scope, url, toFile, callback)
        DownloadTaskRegistry.INSTANCE.addTask(task)
        return task
    }

    fun init(
        context: Context,
        httpClient: OkHttpClient? = null,
        debugEnabled: Boolean = false
    ) {
        this.cacheDir = context.cacheDir.absolutePath
        this.debugEnabled = debugEnabled
        this.httpClient = httpClient
        // If the caller passes null, the field is replaced by a client from createHttpClient, so
        // httpClient is non-null once init returns.
        if (httpClient == null) {
            this.httpClient = createHttpClient()
        }
        log(("QDownload init_ok"))
    }

    internal fun log(msg: String?) {
        if (debugEnabled) {
            // toString turns a null message into the text "null" instead of failing.
            Log.d("QDownload-", msg.toString())
        }
    }

}
