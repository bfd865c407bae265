/*
 * Keeps an on-disk cache of offline web packages and answers which request URLs can be served from
 * it. A config is fetched through the OfflineLoader and saved as offline.json under baseDir. Each
 * package is then downloaded, checked against its hash, unzipped into a folder named
 * module-version-hash, and old folders of that module are trimmed. Lookups read offline.json back:
 * buildCacheFileMap builds a URL-to-CacheFile map, findCacheFile matches a request URL against it,
 * and getCachedFile resolves the match to an existing file. init must run before any of this,
 * because baseDir and the loader stay null until then.
 */
package com.galtefen.android.h5offline

import android.content.Context
import android.util.Log
import app.offline.OfflineLoader
import com.galtefen.android.h5offline.bean.CacheFile
import com.galtefen.android.h5offline.bean.ConfigFail
import com.galtefen.android.h5offline.bean.ConfigOk
import com.galtefen.android.h5offline.bean.DownloadFail
import com.galtefen.android.h5offline.bean.DownloadOk
import com.galtefen.android.h5offline.bean.OffLinePackage
import com.galtefen.android.h5offline.bean.OffLineResponse
import com.galtefen.android.h5offline.util.deleteRecursively
import com.galtefen.android.h5offline.util.fileNameFromUrl
import com.galtefen.android.h5offline.util.fromJson2
import com.galtefen.android.h5offline.util.md5
import com.galtefen.android.h5offline.util.toJson2
import com.galtefen.android.h5offline.util.unzip
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object H5OfflineManager {

    val instance: H5OfflineManager get() = this

    private var debugLogEnabled : Boolean = false

    private var baseDir: String? = null

    private var netRequester: OfflineLoader? = null

    private var enabled: Boolean = false


    fun getCachedFile(file: CacheFile?): File? {
        if (file == null) return null
        return resolveCacheFile(
            fileNameRaw = file.fileName,
            moduleNameRaw = file.moduleName,
            versionRaw = file.version,
            hashRaw = file.hash,
        )
    }

    private fun resolveCacheFile(
        fileNameRaw: String,
        moduleNameRaw: String,
        versionRaw: String,
        hashRaw: String,
    ): File? {
        // The folder name follows the same module-version-hash pattern as ensureUnzipDir and the
        // keys in downloadPackages; for example, module home, version 3 and hash a1b2c3d4 give
        // baseDir/home-3-a1b2c3d4.
        val dir = "$baseDir${File.separator}$moduleNameRaw-$versionRaw-$hashRaw"
        val file = File(dir, fileNameRaw)
        return if (file.exists()) file else null
    }

    /**
     * Set before checkUpdate and cleared in its callback, so overlapping fetches from the timer or
     * refreshConfig are dropped until the pending answer arrives; Volatile makes the flag visible
     * across the threads involved.
     */
    @Volatile
    private var configRequesting = false

    // Re-requests the offline config every ten minutes.
    fun startTimeTask() {
        GlobalScope.launch {
            // The flow waits ten minutes before its first emit, so no timed fetch happens at
            // start. Each call to startTimeTask launches another endless loop in GlobalScope.
            flow<Int> {
                delay(10 * 60 * 1000)
                while (true) {
                    emit(0)
                    delay(10 * 60 * 1000)
                }
            }.collect {
                log("定时任务..")
                fetchH5OfflineConfig()
            }
        }
    }

    fun isEnabled() : Boolean{
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private class LastModifiedComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            // Sorts in ascending lastModified order, so the oldest folder comes first; the listed
            // files are never null here.
            return compareValues(o1!!.lastModified(), o2!!.lastModified())
        }
    }

    // Deletes the oldest folder of the module once more than two exist.
    private fun cleanOldVersions(name: String) {
        val dir = File(baseDir ?: "")
        if (!dir.exists() || dir.isFile)
            return
        val files = dir.listFiles()
        val matched = mutableListOf<File>()
        files?.forEach {
            // Only directories whose names begin with the module name and a dash count as versions
            // of that module.
            if (it.isDirectory && it.name.startsWith("$name-")) {
                matched.add(it)
            }
        }
        // With three matching folders the oldest one is deleted. A call removes at most one
        // folder.
        if (matched.size <= 2) {
            log("$name:文件夹个数符合要求,大小:${matched.size}")
            return
        }
        if (matched.size > 1) {
            matched.sortWith(LastModifiedComparator())
        }
        val file = matched.first()
        log("$name:清理多余文件，${file.absolutePath}")
        deleteRecursively(file)
    }

    private fun downloadPackages(offLineResponse: OffLineResponse) {
        val packages = offLineResponse.packages ?: return
        // saveResponse writes the new config before this runs, so local is normally the config
        // just received. localKeys then holds every incoming key, and whether the folder exists
        // decides the skip.
        val local = loadOffLineResponse()
        val localKeys = mutableListOf<String>()
        local?.packages?.forEach {
            localKeys.add("${it.moduleName}-${it.version}-${it.hash}")
        }
        packages.forEach {
            val module = it.moduleName + "-" + it.version + "-" + it.hash
            val localDir = "${baseDir}${File.separator}$module"
            val localFile = File(localDir)
            // A package is skipped only when its unzipped folder is on disk and its key is in the
            // saved config; otherwise it is downloaded again.
            if (localFile.exists() && localKeys.contains(module)) {
                log("本地有相同资源，不再下载${it.url}")
                return@forEach
            }
            downloadPackage(it)
        }
    }

    // Compares the expected hash with the first 8 characters of the file digest.
    fun verifyFileHash(hash: String, file: File): Boolean {
        if (!file.exists() || !file.isFile) {
            return false
        }
        // Only the first 8 characters of the digest are compared, and the comparison is
        // case-sensitive; a digest starting a1b2c3d4 matches the hash a1b2c3d4. Missing files and
        // short digests return false.
        val fileHash8 = md5(file)
        if (fileHash8.isNullOrEmpty() || fileHash8.length < 8) {
            return false
        }
        val fileHashShort = fileHash8.substring(0, 8)
        return hash.equals(fileHashShort)
    }

    private fun downloadPackage(it : OffLinePackage) {
        val url = it.url ?: return
        // The zip goes directly under baseDir, named from the URL; a package without a url is
        // skipped.
        val downloadFile = getDownloadFile(url)
        netRequester?.loadOfflinePackage(url,downloadFile) { result ->
           when(result){
               is DownloadOk -> {
                   val file = result.data
                   log("下载success:${file.absolutePath}")
                   // Runs in a coroutine, so verifying and unzipping happen outside the loader's
                   // callback. The downloaded zip is deleted whether the hash matches, fails or an
                   // exception is thrown.
                   GlobalScope.launch {
                       try {
                           if (verifyFileHash(it.hash ?: "", file)) {
                               val target = ensureUnzipDir(it.moduleName ?: "",it.version ?: "",it.hash ?: "").absolutePath
                               unzip(file.absolutePath,target)
                               log("解压成功:$target")
                               file.delete()
                               // Runs after the unzip, so the new folder is counted among the
                               // module's versions.
                               cleanOldVersions(it.moduleName ?: "")
                           } else {
                               file.delete()
                               log("文件校验失败")
                           }
                       } catch (e: Exception) {
                           e.printStackTrace()
                           file.delete()
                           log("解压失败")
                       }
                   }
               }
               is DownloadFail -> {
                   log("请求失败$result")
                   result.throwable.printStackTrace()
               }
           }
        }
    }

    fun refreshConfig() {
        fetchH5OfflineConfig()
    }

    val cacheRoot: String?
        get() = baseDir

    @Throws(IOException::class)
    fun readOfflineJson(): String {
        val dir = "$baseDir${File.separator}offline.json"
        val file = File(dir)
        if (!file.exists() || !file.isFile) {
            return ""
        }
        // Lines are joined without separators; that is harmless for JSON but drops line breaks. A
        // missing file yields an empty string.
        return StringBuilder().also {sb ->
            BufferedReader(InputStreamReader(FileInputStream(file))).useLines {
                it.forEach {
                    sb.append(it)
                }
            }
        }.toString()
    }

    fun fetchH5OfflineConfig() {
        // Nothing is requested until setEnabled(true) has been called.
        if (!isEnabled()) {
            return
        }
        if (configRequesting) {
            return
        }
        configRequesting = true
        netRequester?.checkUpdate{ result ->
            configRequesting = false
            log("请求成功")
            when(result){
                is ConfigOk -> {
                    // Saving and downloading run in a coroutine, and their errors are only
                    // printed, so a failure here leaves configRequesting already cleared.
                    GlobalScope.launch {
                        try {
                            val offLineResponse = result.data
                            saveResponse(offLineResponse)
                            downloadPackages(offLineResponse)
                        } catch (th: Throwable) {
                            th.printStackTrace()
                        }
                    }
                }
                is ConfigFail -> {
                    log("请求失败$result")
                    result.throwable.printStackTrace()
                }
            }
        }
    }

    fun buildCacheFileMap() : HashMap<String, CacheFile> {
        val map = HashMap<String, CacheFile>()
        val local = loadOffLineResponse()
        local?.packages?.forEach {module ->
            if (module.appModuleStatus == "0") {
                module.files?.forEach file@ {file ->
                    val sequence = file.url
                    val relativePath = file.fileName
                    // Entries with no url or a blank fileName are skipped. If two files share a
                    // url, the later one overwrites the earlier entry.
                    if (sequence.isNullOrEmpty() || relativePath.isNullOrBlank()) {
                        return@file
                    }
                    val fileName = file.fileName
                    if (fileName.isNullOrBlank()) {
                        return@file
                    }
                    val cacheFile = CacheFile(relativePath, file.mimeType ?: "", module.moduleName ?: "", module.version ?: "", module.hash ?: "", "")
                    map[sequence] = cacheFile
                }
            }
        }
        return map
    }

    fun loadOffLineResponse() : OffLineResponse? {
        return try {
            val j = readOfflineJson()
            fromJson2(j, OffLineResponse::class.java)
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
    }

    fun getDownloadFile(url : String): File {
        // Creates the parent folder, normally baseDir itself, so the loader can write the file
        // straight away.
        val fileName = fileNameFromUrl(url)
        val file = "${baseDir}${File.separator}$fileName"
        val f = File(file)
        val parent = f.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        return f
    }

    fun findCacheFile(cacheFiles: Map<String, CacheFile>?, url: String?): CacheFile? {
        if (url.isNullOrBlank()) return null
        val cacheFileBase = cacheFiles?.get(url)

        // An exact match is tried first. Only then are the query and fragment stripped, so
        // app.js?v=2#top falls back to the entry for app.js.
        val cacheFile = if (cacheFileBase != null) {
            cacheFileBase
        } else if (url.contains("?") || url.contains("#")) {
            val data = url.substringBefore('?').substringBefore('#')
            cacheFiles?.get(data)
        } else {
            null
        }
        val file = getCachedFile(cacheFile)
        if (file?.exists() == true) {
            // Changes the CacheFile held in the caller's map, recording where the file lives. A
            // null return means the entry is unknown or its file is not on disk.
            cacheFile?.fileAbsolutePath = file.absolutePath
            return cacheFile
        }
        return null
    }

    fun ensureUnzipDir(
        moduleName: String,
        version: String,
        hash: String,
    ): File {
        // Uses the same module-version-hash folder that resolveCacheFile reads from, creating it
        // if needed.
        val dir = File("$baseDir${File.separator}$moduleName-$version-$hash")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun init(context: Context, net : OfflineLoader, debug : Boolean) {
        // The cache lives in an h5offline folder inside the app's external cache directory.
        baseDir = context.externalCacheDir?.absolutePath + File.separator + "h5offline"
        debugLogEnabled = debug
        netRequester = net
    }

    fun log(s : String?) {
        if (debugLogEnabled) {
            // Logs under the tag H5Offline, and only when debug was passed to init.
            Log.d("H5Offline", s.toString())
        }
    }

    private suspend fun saveResponse(response: OffLineResponse) {
        // Runs on the IO dispatcher and overwrites offline.json entirely. A blank serialization is
        // not written, so the previous file stays in place.
        withContext(Dispatchers.IO) {
            val json = toJson2(response)
            if (json.isNullOrBlank()) return@withContext
            val file = "$baseDir${File.separator}offline.json"
            val f = File(file)
            val parent = f.parentFile
            if (parent != null && !parent.exists()) {
                parent.mkdirs()
            }
            FileOutputStream(f).use { it.write(json.toByteArray()) }
        }
    }
}
