/*
 * Keeps one small JSON record per source and target pair, holding a file key, an ETag and a
 * Last-Modified value, under a `qdownload` folder inside `QDownload.cacheDir`. The record's file
 * name is an MD5 hex digest of the source path joined with the target's absolute path, computed
 * once per instance. `writeCache` stores the record as a single line of JSON, and `readCache`
 * parses only that first line. Both methods print and swallow any error, so callers see only a
 * missing record (null) or a skipped write.
 */
package com.galtefen.android.download

import app.download.CacheInfo
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.security.MessageDigest
import org.json.JSONObject

internal class CacheStore(val filePath: String, val targetFile: File) {
    private val cacheDir = QDownload.cacheDir + File.separator + "qdownload"

    // Cache file name: md5 of the source path joined with the target file path
    private val key: String? by lazy {
        md5Hash()
    }

    private fun md5Hash(): String? {
        val raw = filePath + targetFile.absolutePath
        return try {
            val md = MessageDigest.getInstance("md5")
            val array = md.digest(raw.toByteArray(Charsets.UTF_8))
            val sb = StringBuffer()
            for (item in array) {
                // Masking with 0xFF turns the signed byte into 0..255 before formatting, and
                // one-digit results are padded, so a byte 0x0A becomes "0a" and the digest always
                // has 32 hex characters.
                var ss = Integer.toHexString(item.toInt() and 0xFF)
                if (ss.length == 1) {
                    ss = "0$ss"
                }
                sb.append(ss)
            }
            sb.toString()
        } catch (e: Exception) {
            null
        }
    }


    /**
     * A new `File` is built on each access, but `key` is hashed only on first use.
     */
    private val cacheFile: File
        get() {
            return File(cacheDir + File.separator + key)
        }

    /**
     * Returns null when the file is missing or empty, when the JSON is malformed, when `fileKey`
     * is empty, or when both the ETag and Last-Modified values are empty. One of the two
     * validators is enough for a usable record.
     */
    fun readCache(): CacheInfo? {
        try {
            cacheFile.run {
                if (exists()) {
                    val cacheJson = readFirstLine(this)
                    if (cacheJson == null || cacheJson.isEmpty()) return null;
                    val json = JSONObject(cacheJson)
                    // `optString` yields an empty string for an absent key, so the emptiness
                    // checks below cover missing fields as well.
                    val fileKey = json.optString("fileKey")
                    val etag = json.optString("etag")
                    val lastModified = json.optString("lastModified")
                    if (fileKey == null || fileKey.isEmpty()) return null
                    if ((etag == null || etag.isEmpty()) && (lastModified == null || lastModified.isEmpty())) return null

                    return CacheInfo(fileKey, etag, lastModified)

                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }


    @Throws(IOException::class)
    private fun readFirstLine(file: File): String? {
        return file.bufferedReader().use { it.readLine() }
    }

    fun writeCache(cacheInfo: CacheInfo?) {
        if (cacheInfo == null) return;
        try {
            cacheFile.run {
                if (!exists()) {
                    parentFile?.mkdirs();
                }
                // `JSONObject.put` with a null value removes the key, so a null ETag is simply
                // absent from the file and reads back as an empty string.
                val json = JSONObject();
                json.put("fileKey", cacheInfo.fileKey)
                json.put("etag", cacheInfo.etag)
                json.put("lastModified", cacheInfo.lastModified)
                // Opening `FileOutputStream` without append replaces any earlier record, and
                // compact `toString` output stays on one line for `readFirstLine`.
                BufferedWriter(
                    OutputStreamWriter(
                        FileOutputStream(this),
                        Charsets.UTF_8
                    )
                ).use { it.write(json.toString()) }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        };
    }

}
