/*
 * Stand-alone file and JSON helpers: recursive deletion, MD5 of a file as hex, zip extraction that
 * skips entries resolving outside the target directory, and taking the text after the last slash
 * of a URL. The JSON functions share one Gson instance that is built on first use; the other
 * functions share no state.
 */
package com.galtefen.android.h5offline.util

import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.DigestInputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * Created on the first getGson call and reused afterwards; Kotlin's default lazy is synchronized,
 * so concurrent first calls still build only one instance.
 */
private val gsonLazy = lazy { Gson() }

//删除文件，包含文件夹
fun deleteRecursively(file: File?) {
    if (file == null) return
    if (!file.exists()) return
    // listFiles returns null for a plain file, so a file goes straight to the final delete;
    // children go first because File.delete fails on a non-empty directory.
    file.listFiles()?.forEach {
        if (it.isDirectory) {
            deleteRecursively(it)
        } else {
            it.delete()
        }
    }
    file.delete()
}


/**
 * json转换对象
 */
fun <T> fromJson2(json: String, clazz: Class<T>): T? = try {
    getGson().fromJson(json, clazz)
} catch (e: Throwable) {
    // Any failure, including malformed JSON or a type mismatch, is printed and turned into null
    // instead of propagating.
    e.printStackTrace()
    null
}

//获取md5
fun md5(file: File): String? {
    var digestInputStream: DigestInputStream? = null
    var stream: FileInputStream? = null
    try {
        var md5 = MessageDigest.getInstance("MD5")
        stream = FileInputStream(file)
        digestInputStream = DigestInputStream(stream, md5)

        val buffer = ByteArray(4096)
        do {
            // Reading through DigestInputStream feeds each byte into the digest; the buffer's
            // contents are otherwise discarded.
            val read = digestInputStream!!.read(buffer)
            if (read <= 0) break
            md5 = digestInputStream.messageDigest
        } while (true)

        // Signum 1 keeps the number positive, and toString(16) drops leading zeros, so a digest
        // whose first byte is 0x0a gives 31 hex digits until it is padded to 32.
        return BigInteger(1, md5.digest()).toString(16).padStart(32, '0')
    } catch (ignore: Exception) {

    } finally {
        try {
            digestInputStream?.close()
        } catch (ignore: Exception) {
        }
        try {
            stream?.close()
        } catch (ignore: Exception) {
        }
    }
    // Reached only after a caught exception, such as a missing file, so null means the hash could
    // not be computed.
    return null
}

//解压zip
@Throws(IOException::class)
fun unzip(zipFilePath: String, outPathString: String) {
    val buffer = ByteArray(4096)
    // Canonical form resolves ".." and symbolic links, so the containment check compares real
    // locations.
    val outDir = File(outPathString).canonicalPath
    ZipInputStream(FileInputStream(zipFilePath)).use { zipStream ->
        do {
            val entry = zipStream.nextEntry ?: break
            val entryName = entry.name
            // With outDir "/a/out", an entry "../x" resolves to "/a/x" and is skipped; the
            // appended separator also stops a sibling such as "/a/out2" from passing.
            val outFile = File(outPathString + File.separator + entryName)
            // 跳过路径指向解压目录之外的条目
            if (!outFile.canonicalPath.startsWith(outDir + File.separator)) {
                continue
            }
            if (entry.isDirectory) {
                if (!outFile.exists()) {
                    outFile.mkdirs()
                }
                continue
            }
            if (!outFile.exists()) {
                // Parent folders are created here because an archive may list a file before its
                // directory entry.
                outFile.parentFile?.mkdirs()
            }
            FileOutputStream(outFile).use { out ->
                do {
                    // Reads stop at the end of the current entry, and the next nextEntry call
                    // moves on.
                    val read = zipStream.read(buffer)
                    if (read <= 0) break
                    out.write(buffer, 0, read)
                } while (true)
            }
        } while (true)
    }
}

//根据url截取名字
fun fileNameFromUrl(url: String): String = url.substring(url.lastIndexOf('/') + 1)

fun getGson(): Gson {
    return gsonLazy.value
}

fun toJson2(obj: Any?): String {
    // A null argument serializes to the text "null".
    return getGson().toJson(obj)
}
