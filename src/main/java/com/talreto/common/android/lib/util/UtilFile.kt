/*
 * Provides stateless file-system helpers: it builds and creates app storage folders, measures,
 * lists, hashes and copies files, writes HTTP response bodies to disk, and zips or unzips folder
 * trees. Most directory getters follow one pattern: pick a base path, append a subfolder, create
 * it with mkdirs if it is absent, and return the path string, so callers can write into it at
 * once. getDoorbellEventDirectory builds on getFileDirectoryNew, and zip hands off to a private
 * recursive helper that derives entry names from folder nesting. getFileMD5,
 * writeResponseBodyToFile and writeResponseBodyToInternalStorage absorb their errors and report
 * them through null, a log line or false, while the other I/O helpers let exceptions reach the
 * caller.
 */
package com.talreto.common.android.lib.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Environment
import com.talreto.common.android.lib.FineLib
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.channels.FileChannel
import java.security.DigestInputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import okhttp3.ResponseBody

object UtilFile {

    const val cachePath= "/storage/emulated/0/Android/data/com.talreto.common.android.sample/"
    const val downloadPath = "acmestudio/"
    const val downloadReply = "acmestudio/reply"
    const val downloadVideo = "acmestudio/video"
    const val downloadImage = "acmestudio/image"
    const val cacheDoorbellHistory = "/doorbell/{sn}/history/yyyymmdd/file"
    const val cacheImage = "/cache/image"

    /**
     * Only builds the path string of the version map file inside fi; unlike the other getters it
     * creates nothing and does not check that the file exists.
     */
    fun getDeviceVersionDirectory(fi: File): String {
        val path = fi.path
        val file = File("$path/deviceVersionMap.txt")
        UtilLog.d("UtilFile", "-----getDeviceVersionDirectory ${file.path}")
        return file.path
    }

    fun getDeviceDownloadDirectory(fileType: String = "record"): String {
        // The path is joined by plain string concatenation, so FineLib.filePath must supply its
        // own leading separator; with the default fileType the leaf folder is download/record.
        val path = Environment.getExternalStorageDirectory().absolutePath + FineLib.filePath + "/download" + "/${fileType}"
        val file = File(path)
        UtilLog.d("UtilFile", "-----getDeviceDownload path $path || file $file")
        // The result of mkdirs is not checked, so the path is returned whether or not the folder
        // could be created.
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    fun getCacheDirectoryNew(context: Context = FineLib.currentApplication, type: String = "image"): String {
        // External cache is used when storage is mounted or is not removable; externalCacheDir may
        // still be null, so the internal cacheDir is the fallback.
        var path = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir?.path ?: context.cacheDir.path
        } else {
            context.cacheDir.path
        }

        // With the defaults this yields <cache root>/image.
        val file = File("$path/${type}")
        if (!file.exists()) {
            file.mkdirs()
        }
        UtilLog.d("UtilFile", "-----getCacheFilePath ${file.path}")
        return file.path
    }

    fun getFileDirectoryNew(context: Context = FineLib.currentApplication, type: String = "doorbell"): String {
        var path = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            // getExternalFilesDir(null) gives the app's root external files folder, with filesDir
            // as the fallback when it is null.
            context.getExternalFilesDir(null)?.path ?: context.filesDir.path
        } else {
            context.filesDir.path
        }
        val file = File("$path/${type}")
        if (!file.exists()) {
            file.mkdirs()
        }
        UtilLog.d("UtilFile", "-----getFilePath ${file.path}")
        return file.path
    }

    fun getDoorbellEventDirectory(sn: String, date: String, fileType: String = "history"): String {
        // The default getFileDirectoryNew call uses the application context and creates the
        // doorbell folder first; for example, sn "X" and date "D" give
        // <files>/doorbell/X/history/D.
        val path = getFileDirectoryNew() + "/${sn}/${fileType}/${date}"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * 获取文件大小
     * @param file  路径
     * @return  文件大小
     */
    fun getPathFileSize(file: File):Long {
        // Sums recursively: a plain file adds its length and a directory adds the total of its
        // children. A path that does not exist returns 0.
        var size = 0L
        if (file.isFile){
            size += file.length()
        }else if (file.isDirectory){
            // listFiles returns null for an unreadable directory, and the !! turns that into a
            // NullPointerException.
            file.listFiles()!!.forEach {
                size += getPathFileSize(it)
            }
        }
        UtilLog.d("utilFile", "-----getPathFileSize ${file.path} || size $size")
        return size
    }

    /**
     * get MD5 with a file
     * @param file
     */
    fun getFileMD5(file: File): String? {
        var digestStream: DigestInputStream? = null
        var stream: FileInputStream? = null
        try {
            var messageDigest = MessageDigest.getInstance("MD5")
            stream = FileInputStream(file)
            digestStream = DigestInputStream(stream, messageDigest)
            val buffer = ByteArray(1024 * 4)
            // DigestInputStream feeds every byte it reads into the digest, so the loop only has to
            // drain the stream; the reassignment returns the same digest instance.
            while (digestStream.read(buffer) > 0) {
                messageDigest = digestStream.messageDigest
            }
            // Signum 1 makes BigInteger read the 16 digest bytes as unsigned, and toString(16)
            // drops leading zeros. For example, a digest that starts with 0x0A gives 31 hex
            // characters, and padStart restores 32.
            return BigInteger(1, messageDigest.digest()).toString(16).padStart(32, '0')
        } catch (e: Exception) {
        } finally {
            // Closing the digest stream also closes the FileInputStream it wraps.
            digestStream?.apply {
                try {
                    close()
                } catch (e: Exception) {
                }
            }
            stream?.apply {
                try {
                    close()
                } catch (e: Exception) {
                }
            }
        }
        // Reached after any exception, including a missing file or an unavailable algorithm.
        return null
    }

    /**
     * 获取文件路径夹下所有文件
     */
    fun getPathFileList(file: File):List<File> {
        // Flattens the tree to plain files only. Directories never appear in the list, an empty
        // directory adds nothing, and a missing path returns an empty list.
        val fileList = ArrayList<File>()
        if (file.isFile){
            fileList.add(file)
        }else if (file.isDirectory){
            file.listFiles()!!.forEach {
                if (it.isFile){
                    fileList.add(it)
                }else{
                    fileList.addAll(getPathFileList(it))
                }
            }
        }
        return fileList
    }

    fun copyFileWithStream(source: File, dest: File, complete: () -> Unit = {}) {
        // Both streams are closed by use before complete runs, so complete is only called after
        // the whole copy is written; an exception skips it.
        FileInputStream(source).use { inputStream ->
            FileOutputStream(dest).use { outputStream ->
                val buffer = ByteArray(1024 * 4)
                var len = -1
                while (inputStream.read(buffer).also { len = it } > 0) {
                    outputStream.write(buffer, 0, len)
                }
            }
        }
        complete()
    }

    /**
     * The caller owns both streams: they are neither closed nor flushed here, and reading starts
     * at the source's current position.
     */
    fun copyFileWithStream(source: FileInputStream, dest: FileOutputStream, complete: () -> Unit = {}) {
        val buffer = ByteArray(1024 * 4)
        var len = -1
        while (source.read(buffer).also { len = it } > 0) {
            dest.write(buffer, 0, len)
        }
        complete()
    }

    fun writeResponseBodyToFile(body: ResponseBody, filePath: String, complete: () -> Unit = {}) {
        val sugarFile = File(filePath)
        val inputStream: InputStream = body.byteStream()
        try {
            sugarFile.outputStream().use { fileOut ->
                var len = -1
                val buffer = ByteArray(1024 * 4)
                while (inputStream.read(buffer).also { len = it } > 0) {
                    fileOut.write(buffer, 0, len)
                }
                // complete runs inside use, so it fires before the output file is closed.
                complete()
            }
        } catch (e: Exception) {
            // Failures are only logged, so a caller can tell a partial file only because complete
            // was not called.
            UtilLog.d("FileUtil", "-----write to file $e")
        }
    }

    fun writeResponseBodyToInternalStorage(contextWrapper: ContextWrapper, body: ResponseBody, fileName: String): Boolean {
        return try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file; body.bytes() loads
            // the whole body into memory before writing.
            contextWrapper.openFileOutput(fileName, 0).use {
                it.write(body.bytes())
                true
            }
        } catch (e: Exception) {
            // Any failure, including one while reading the body, yields false.
            false
        }
    }

    /**
     * 将文件压缩成zip
     * @param srcFile 待压缩文件
     * @param zip 压缩后文件
     */
    fun zip(srcFile: File, zip:File){
        // An empty prefix makes the source's own name the top-level entry; for example, folder
        // logs that holds a.txt produces the entry logs/a.txt.
        ZipOutputStream(zip.outputStream()).use { outZip ->
            zipFileOrDirectory(outZip,srcFile,"")
        }
    }

    /**
     * 压缩文件或文件夹
     * @param out ZipOutputStream
     * @param fileOrDirectory 文件或文件夹
     * @param curPath ZipEntry名称
     */
    private fun zipFileOrDirectory(out: ZipOutputStream, fileOrDirectory: File, curPath:String){
        // Anything that is not a directory, including a missing path, takes the file branch.
        if (!fileOrDirectory.isDirectory) {// 压缩文件
            val buffer = ByteArray(1024 * 4)
            out.putNextEntry(ZipEntry("$curPath${fileOrDirectory.name}")) //设置ZipEntry的名称
            fileOrDirectory.inputStream().use { fileInputStream ->
                var len = -1
                while (fileInputStream.read(buffer).also { len = it } != -1) {
                    out.write(buffer, 0, len)
                }
            }
            out.closeEntry()
        } else {
            val files = fileOrDirectory.listFiles()
            //如果是文件夹则使用递归
            if (files == null || files.isEmpty()) {
                //创建空文件夹
                out.putNextEntry(ZipEntry("$curPath${fileOrDirectory.name}${File.separator}"))
                out.closeEntry()
            } else {
                for (file in files) {
                    // Each level appends its folder name to the prefix, so nested entries keep
                    // their full relative path.
                    zipFileOrDirectory(out, file, "${curPath}${fileOrDirectory.name}${File.separator}")
                }
            }
        }
    }

    /**
     * 解压zip文件
     * @param zipFilePath zip文件路径
     * @param outPathString 输出文件夹路径
     */
    fun unZip(zipFilePath: String, outPathString:String){
        val buffer = ByteArray(1024 * 4)
        ZipInputStream(FileInputStream(zipFilePath)).use { zipIn ->
            var zipEntry = zipIn.nextEntry
            // Canonical paths resolve ".." segments and symlinks before the comparison below.
            val outDirPath = File(outPathString).canonicalPath
            var len = -1
            while (zipEntry != null) {
                val entryName = zipEntry.name
                val target = File(outPathString + File.separator + entryName)
                val targetPath = target.canonicalPath
                // 跳过解压后会落在输出文件夹之外的条目
                if (targetPath == outDirPath || targetPath.startsWith(outDirPath + File.separator)) {
                    target.apply {
                        if (zipEntry!!.isDirectory) {
                            //文件夹
                            if (!exists()) {
                                mkdirs()
                            }
                        } else {
                            if (!exists()) {
                                // Parents are created here because a file entry can arrive before,
                                // or without, an entry for its folder.
                                parentFile?.mkdirs()
                            }
                            // zipIn.read returns -1 at the end of the current entry, so this
                            // copies exactly one entry and overwrites any existing file.
                            outputStream().use { fos ->
                                while (zipIn.read(buffer).also { len = it } > 0) {
                                    fos.write(buffer, 0, len)
                                }
                            }
                        }
                    }
                }
                zipEntry = zipIn.nextEntry
            }
        }
    }

    /**
     * Writes one byte range of a download into file through a memory map, so separate ranges can
     * fill the same file. onWrite gets the absolute offset reached and the end offset of the
     * range.
     */
    fun writeRandomAccessFile(
        responseBody: ResponseBody, file: File, startL: Long, contentLength: Long,
        onWrite: ((downloadLength:Long, contentLength:Long) -> Unit)
    ) {
        var channelOut: FileChannel? = null
        var randomAccessFile: RandomAccessFile? = null
        try {
            if (!file.parentFile!!.exists()) {
                file.parentFile!!.mkdir()
            }
            // Mode "rwd" writes each update to the file's content synchronously to storage.
            randomAccessFile = RandomAccessFile(file, "rwd")
            channelOut = randomAccessFile.channel
            // Mapping a region past the end of the file grows the file to startL+contentLength. If
            // the body holds more bytes than contentLength, put throws BufferOverflowException.
            val mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, startL, contentLength)
            var len: Int
            val buffer = ByteArray(1024 * 8)
            var startLClone = startL
            while (responseBody.byteStream().read(buffer).also { len = it } != -1) {
                mappedBuffer.put(buffer, 0, len)
                startLClone += len
                UtilLog.v("UtilFile", "writeRandomAccessFile", startLClone,
                    startL, contentLength)
                // For example, with startL 1000 and contentLength 500, a first 200-byte read
                // reports (1200, 1500); the two values match when the range is complete.
                onWrite(startLClone, startL + contentLength)
            }
        } finally {
            // Each close is guarded on its own so one failing close does not skip the others,
            // while errors from the copy still propagate.
            try {
                responseBody.byteStream().close()
            } catch (e: Exception) {
            }
            try {
                channelOut?.close()
            } catch (e: Exception) {
            }
            try {
                randomAccessFile?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Deletes everything under dir depth first but keeps dir itself. Each subfolder is emptied
     * before its own delete, and the first entry that cannot be removed throws, leaving the
     * remaining entries in place.
     */
    fun deleteContents(dir: File) {
        // listFiles returns null when dir is missing, is not a directory, or cannot be read, and
        // that case is reported as an IOException.
        val files = dir.listFiles() ?: throw IOException("not a readable directory: $dir")

        files.forEach {
            if (it.isDirectory) {
                deleteContents(it)
            }
            if (!it.delete()) {
                throw IOException("failed to delete file: $it")
            }
        }
    }
}
