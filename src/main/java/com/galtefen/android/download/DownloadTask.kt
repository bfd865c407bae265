/*
 * Downloads a URL into a local file on an IO coroutine, resuming from the file's current length
 * when a saved validator shows the server copy is unchanged. start records whether caching is used
 * and launches startWithCoroutine, which loads the saved CacheInfo and the local length, then
 * either downloads from byte 0 or sends an If-Range probe. The probe's reply picks one of three
 * paths: report the file as complete, fetch the missing tail with a Range request, or restart from
 * scratch. A full download saves the response's ETag and Last-Modified through CacheStore when
 * caching is on and isRangeSupported accepts the response. Both download paths stream the body
 * through writeResponseBodyToDisk, which writes at a given offset and reports progress.
 */
package com.galtefen.android.download

import app.download.CacheInfo
import app.download.DownloadListener2
import app.download.DownloadProgress
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class DownloadTask(
    private val scope: CoroutineScope, 
    private val filePath: String, 
    private val targetFile: File, 
    listener: DownloadListener2?
) : BaseDownloadTask(listener) {
    
    /**
     * Validator record loaded from CacheStore at start or written after a full download; while
     * null, no resume is attempted.
     */
    private var cacheEntry: CacheInfo? = null
    /**
     * Null until start is called; isCacheEnabled treats null the same as false.
     */
    private var cacheEnabled: Boolean? = null
    /**
     * One instance is reused for every progress callback, so listeners receive the same object
     * with updated values.
     */
    private val progress2 = DownloadProgress()
    private var job: Job? = null
    private val cacheStore = CacheStore(filePath, targetFile)
    
    private fun cacheResponse(response: Response) {
        if (isRangeSupported(response) && isCacheEnabled()) {
            val etag = getEtag(response)
            val lastModified = getLastModified(response)
            // With neither validator there is nothing to send in If-Range later, so nothing is
            // stored.
            if (etag.isNullOrEmpty() && lastModified.isNullOrEmpty()) {
                return
            }
            cacheEntry = CacheInfo(targetFile.absolutePath, etag, lastModified)
            QDownload.log("save cache:$cacheEntry")
            cacheStore.writeCache(cacheEntry!!)
        }
    }
    
    fun fetchResponse(): Response? {
        val client = QDownload.httpClient ?: return null
        val request: Request = Request.Builder()
            .url(filePath)
            .get()
            .build()
        return client.newCall(request).execute()
    }
    
    fun start(cache: Boolean) {
        cacheEnabled = cache
        job = scope.launch(Dispatchers.IO) {
            startWithCoroutine()
        }
    }

    private fun ensureParentDirectory() {
        try {
            if (!targetFile.exists()) {
                val parentFile = targetFile.parentFile
                parentFile?.mkdirs()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun isCacheEnabled(): Boolean = cacheEnabled == true

    private fun closeBody(body: ResponseBody) {
        try { body.close() } catch (_: Throwable) {}
    }

    // Asks the server whether the cached validator still matches; prefers the ETag, falls back to Last-Modified.
    private fun requestRangeResume(): Response? {
        // Example: an empty etag with lastModified "Mon" sends "Mon" as the If-Range value.
        val etag = if (!cacheEntry?.etag.isNullOrEmpty()) cacheEntry?.etag else cacheEntry?.lastModified
        val client = QDownload.httpClient ?: return null
        val request = Request.Builder()
            .url(filePath)
            .addHeader("If-Range", etag ?: "")
            .addHeader("Range", "bytes=0-")
            .get()
            .build()
        return client.newCall(request).execute()
    }

    private suspend fun startDownload() = withContext(Dispatchers.IO) {
        val response = fetchResponse() ?: return@withContext
        onResponse(response)
        cacheResponse(response)
        val body = response.body
        if (!response.isSuccessful || body == null) {
            if (body != null) closeBody(body)
            actionFailed(DownloadException("response code not is 2xx"))
            return@withContext
        }
        // Removes a non-empty old file so the fresh copy written from offset 0 leaves no stale
        // bytes past its new length.
        if (targetFile.exists() && targetFile.length() > 0L) targetFile.delete()
        writeResponseBodyToDisk(body, targetFile, 0)
        actionDownloadSucceed(targetFile)
    }

    fun requestRangeFrom(start: Long): Response? {
        val client = QDownload.httpClient ?: return null
        val request: Request = Request.Builder()
            .url(filePath)
            .addHeader("Range", "bytes=$start-")
            .get()
            .build()
        return client.newCall(request).execute()
    }

    private suspend fun startRangesDownload(start: Long) = withContext(Dispatchers.IO) {
        val response = requestRangeFrom(start) ?: return@withContext
        onResponse(response)
        val body = response.body
        if (!response.isSuccessful || body == null) {
            if (body != null) closeBody(body)
            actionFailed(DownloadException("response code not is 2xx"))
            return@withContext
        }
        // Writing starts at start, so the new bytes follow those already on disk.
        writeResponseBodyToDisk(body, targetFile, start)
        actionDownloadSucceed(targetFile)
    }

    suspend fun startWithCoroutine() = withContext(Dispatchers.IO) {
        try {
            actionStart()
            ensureParentDirectory()
            // The length stays 0 when caching is off or the path is not a regular file, and that
            // forces a full download below.
            val localLength = if (isCacheEnabled()) {
                cacheEntry = cacheStore.readCache()
                if (targetFile.isFile && targetFile.exists()) targetFile.length() else 0L
            } else 0L
            QDownload.log("cache:$cacheEntry")
            if (cacheEntry == null || localLength == 0L || !isCacheEnabled()) {
                QDownload.log("从头下载")
                startDownload()
                return@withContext
            }
            QDownload.log("check range download")
            val response = requestRangeResume()
            if (response == null) return@withContext
            val body = response.body
            // Only the headers of the probe are needed, so its body is closed unread;
            // contentLength below comes from those headers.
            if (body != null) closeBody(body)
            if (!response.isSuccessful || body == null) {
                actionFailed(DownloadException("response code not is 2xx"))
                return@withContext
            }
            // Example: with 5000 bytes on disk, a probe length of 5000 means the file is complete
            // and nothing is fetched; a 206 with length 8000 leads to a range request from byte
            // 5000.
            if (localLength == body.contentLength()) {
                QDownload.log("已经下载过")
                actionDownloadSucceed(targetFile)
            } else if (response.code == 206 && localLength <= body.contentLength()) {
                QDownload.log("断点下载，start:$localLength")
                startRangesDownload(localLength)
            } else {
                QDownload.log("从头下载")
                startDownload()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            actionFailed(e)
        }
    }

    suspend fun writeResponseBodyToDisk(body: ResponseBody, file: File, start: Long) {
        withContext(Dispatchers.IO) {
            val totalBytes = body.contentLength()
            body.byteStream().use { inputStream ->
                progress2.totalBytes = totalBytes + start
                RandomAccessFile(file, "rw").use { output ->
                    output.seek(start)
                    val data = ByteArray(8_192)
                    var bytesReadTotal = start
                    while (true) {
                        val read = inputStream.read(data)
                        if (read == -1) break
                        output.write(data, 0, read)
                        bytesReadTotal += read
                        progress2.bytesDone = bytesReadTotal
                        // Progress is reported after each chunk of up to 8192 bytes, with
                        // bytesDone counted from the file start.
                        actionProgress(progress2)
                    }
                }
            }
        }
    }
}
