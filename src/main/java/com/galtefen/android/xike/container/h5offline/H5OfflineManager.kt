/*
 * Keeps a local cache of H5 offline packages under the app's external cache directory and answers
 * lookups against it. After init sets the cache root, a coroutine loop refetches the package
 * config every ten minutes. The fetch is gated by a remote switch and by a requesting flag, so
 * only one request runs at a time. A successful response is written to offline.json, and each
 * package whose module-version-hash folder is missing is downloaded, checked against its hash,
 * unzipped into that folder, and older folders of the same module are pruned. Lookups read
 * offline.json back to map resource paths to CacheFile entries and resolve those entries to files
 * on disk.
 */
package com.galtefen.android.xike.container.h5offline

import android.content.Context
import com.talreto.common.android.lib.network.ResponseInfo
import com.talreto.common.android.lib.util.UtilFile
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.attemptGetResponseBody
import com.talreto.common.android.lib.util.composeForApi
import com.galtefen.android.download.DownloadCallback
import com.galtefen.android.download.QDownload
import com.galtefen.android.network.api.H5OfflineApi
import com.galtefen.android.xike.model.h5offline.CacheFile
import com.galtefen.android.xike.model.h5offline.OffLinePackage
import com.galtefen.android.xike.model.h5offline.OffLineResponse
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object H5OfflineManager {

    /**
     * Set by init; every cached path, offline.json and downloaded archive is built by string
     * concatenation from this root.
     */
    private var cacheDir: String? = null
    /**
     * Volatile because the flag is set on the caller's thread and cleared in the Rx callbacks;
     * while it is true, further config requests are dropped.
     */
    @Volatile
    private var requesting: Boolean = false


    fun getCacheDir():String?{
        return cacheDir
    }

    /**
     * Returns null for a null entry or when the resolved file does not exist on disk.
     */
    fun findCacheFile(file: CacheFile?): File? {
        if (file == null) return null
        return resolveCacheFile(
            file.fileName,
            file.moduleName,
            file.version,
            file.hash
        )
    }

    private fun resolveCacheFile(
        fileName: String,
        moduleName: String,
        version: String,
        hash: String
    ): File? {
        // Example: moduleName "home", version "1.2" and hash "ab12cd34" give
        // <cacheDir>/home-1.2-ab12cd34, the same folder name that getModuleDir creates for
        // unzipping.
        val cacheDir = "${cacheDir}${File.separator}${moduleName}-${version}-${hash}"
        val file = File(cacheDir, fileName)
        if (file.exists()) {
            return file
        } else {
            return null
        }
    }


    /**
     * Must run before the other calls because it sets the root that every path uses; each call
     * also launches another timer loop.
     */
    fun init(context: Context) {
        cacheDir =
            context.externalCacheDir?.absolutePath + File.separator + "h5offline"
        startTimeTask()
    }


    fun startTimeTask() {
        // The flow waits 600,000 ms (ten minutes) before each emission, so the first refresh comes
        // ten minutes after launch; the loop never ends, so the coroutine lives as long as the
        // process.
        GlobalScope.launch {
            flow {
                while (true) {
                    delay(10 * 60 * 1000L)
                    emit(0)
                }
            }.collect {
                UtilLog.d("H5Offline", "定时任务..")
                getH5OfflineConfig()
            }
        }
    }

    /**
     * Fetches at once, outside the timer, but is still subject to the switch and the requesting
     * flag.
     */
    fun refreshConfig() {
        getH5OfflineConfig()
    }


    /**
     * Reads the switch on every call and enables offline mode only when the value equals "1"; "1"
     * is also the third argument passed.
     */
    fun isOfflineEnabled(): Boolean {
        val stringSwitch by lazy {
            i.o.d.a.c.d_2.v().A("AppVersion", "QMH5Offline_Android", "1")
        }
        UtilLog.d("H5Offline", "H5离线开关$stringSwitch")
        return "1" == stringSwitch
    }

    /**
     * Orders files oldest first by lastModified, so after sorting index 0 is the least recently
     * modified.
     */
    class LastModifiedComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int = (o1.lastModified()).compareTo(o2.lastModified())
    }

    /**
     * Deletes nothing while two or fewer folders start with moduleName followed by a dash; with
     * more, it deletes only the one with the earliest lastModified per call. Example: home-1,
     * home-2 and home-3 present leaves two folders.
     */
    fun pruneOldModuleDirs(moduleName: String) {
        val cacheDir = cacheDir ?: ""
        File(cacheDir).let {
            if (it.exists() && !it.isFile) {
                val fileList = it.listFiles()
                val temList = mutableListOf<File>()
                fileList?.let {
                    for (file in fileList) {
                        if (file.isDirectory && file.name.startsWith("$moduleName-")) {
                            temList.add(file)
                        }
                    }
                }

                if (temList.size <= 2) {
                    UtilLog.d("H5Offline", "$moduleName:文件夹个数符合要求,大小:${temList.size}")
                    return
                }
                if (temList.size > 1) {
                    temList.sortWith(LastModifiedComparator())
                }

                //删除最早使用的那个
                temList[0].let {
                    UtilLog.d("H5Offline", "$moduleName:清理多余文件，${it.absolutePath}")
                    deleteDir(it)
                }

            }
        }
    }

    /**
     * Deletes children depth-first because File.delete removes only empty directories; failed
     * deletes are ignored, and the parent then stays.
     */
    fun deleteDir(file: File?) {
        if (file == null) {
            return
        }
        if (!file.exists()) {
            return
        }
        val children = file.listFiles()
        if (children != null) {
            for (child in children) {
                if (child.isDirectory) {
                    deleteDir(child)
                } else {
                    child.delete()
                }
            }
        }
        file.delete()
    }



    /**
     * Returns early when the switch is off or a request is in flight; the flag is set before
     * subscribing and cleared only in the success or error callback.
     */
    private fun getH5OfflineConfig() {
        if (!isOfflineEnabled()) {
            return
        }
        if (requesting) {
            return
        }
        requesting = true

        // Side effects hang on doOnNext, doOnError and doOnSubscribe with a bare subscribe(), so
        // results reach the manager only through onConfigResponse and onConfigError.
        H5OfflineApi.getOfflineConfig("com.example.app").run {
            attemptGetResponseBody()
        }
            .composeForApi()
            .doOnNext {
                onConfigResponse(it)
            }
            .doOnError {
                onConfigError(it)
            }.doOnSubscribe {
                onConfigSubscribe(it)
            }.subscribe()

    }

    private fun onConfigSubscribe(subscription: Disposable) {

    }

    private fun onConfigError(it: Throwable) {
        requesting = false
        UtilLog.d("H5Offline", "请求失败$it")
    }

    /**
     * Clears the flag first, so a later tick can request again even while downloads from this
     * response are still running.
     */
    private fun onConfigResponse(info: ResponseInfo<OffLineResponse>) {
        requesting = false
        UtilLog.d("H5Offline", "请求成功")

        // Saving finishes before download decisions are made, because downloadChangedPackages
        // reads offline.json back; an exception in either step is only printed.
        GlobalScope.launch {
            try {
                //1. 保存离线资源配置
                val configs = info.data


                configs?.let {
                    saveResponse(it)
                    downloadChangedPackages(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Serializes the whole response on the IO dispatcher to <cacheDir>/offline.json, creating the
     * root if missing and overwriting any earlier file; a null or blank result writes nothing.
     */
    private suspend fun saveResponse(response: OffLineResponse) {
        withContext(Dispatchers.IO) {

            UtilGson.toJson(response)?.takeIf {
                it.isNotBlank()
            }?.let {
                val jsonFile =
                    (File("${cacheDir}${File.separator}offline.json"))
                if (jsonFile.parentFile?.exists() == false) {
                    jsonFile.parentFile?.mkdirs()
                }
                FileOutputStream(jsonFile).use { outputStream ->
                    outputStream.write(it.toByteArray())
                }
            }
        }
    }



    private fun downloadChangedPackages(response: OffLineResponse) {
        val packages = response.packages
            ?: return

        //本地资源的缓存key
        val localCacheKeys = run {
            var localCacheKeys : MutableList<String>? = null
            val offlineJson = readOfflineResponse()?.packages
            offlineJson?.let {
                localCacheKeys = mutableListOf()
                for (onlp in it) {
                    localCacheKeys?.add("${onlp.moduleName}-${onlp.version}-${onlp.hash}")
                }
            }
            localCacheKeys
        }

        // Example: a package home/1.3/ab12cd34 whose folder home-1.3-ab12cd34 exists is skipped; a
        // new version or hash yields a new folder name, so it downloads.
        for (olp in packages) {
            val cacheKey = "${olp.moduleName}-${olp.version}-${olp.hash}"
            val modulePath =   "$cacheDir${File.separator}$cacheKey"
            val file = File(modulePath)

            if(file.exists() && localCacheKeys?.contains(cacheKey) == true){
                UtilLog.d("H5Offline", "本地有相同资源，不再下载${olp.url}")
                continue
            }
            downloadFile(olp)
        }
    }

    /**
     * Compares the hash with the first eight characters of the file's MD5 string, e.g. MD5
     * "ab12cd34ef…" matches "ab12cd34"; a missing file, a directory, a null MD5 or one shorter
     * than eight characters all give false.
     */
    fun verifyFileHash(hash: String, file: File): Boolean {
        if (!file.exists() || !file.isFile) {
            return false
        }
        val md5 = UtilFile.getFileMD5(file)
                ?: return false
        return if (md5.length >= 8) {
            hash == md5.substring(0, 8)
        } else {
            false
        }
    }

    /**
     * Packages without a url are skipped; the archive is saved under the cache root, named after
     * the url's last path segment.
     */
    private fun downloadFile(olp: OffLinePackage) {
        val url = olp.url
            ?: return
        val file = prepareDownloadFile(url)
        QDownload.download(GlobalScope, url, file, object : DownloadCallback() {
            override fun downloadSucceed(file: File) {
                super.downloadSucceed(file)
                UtilLog.d("H5Offline", "下载success:${file.absolutePath}")

                GlobalScope.launch {

                    //解压缩
                    try {
                        val hash = olp.hash

                        //校验文件hash值是否对
                        if (!verifyFileHash(hash ?: "", file)) {
                            file.delete()
                            UtilLog.d("H5Offline", "文件校验失败")
                            return@launch
                        }
                        val targetDir = getModuleDir(olp.moduleName ?: "", olp.version ?: "", olp.hash ?: "")
                        val absolutePath = targetDir.absolutePath
                        UtilFile.unZip(file.absolutePath, absolutePath)
                        UtilLog.d("H5Offline", "解压成功:$absolutePath")
                        file.delete()
                        //解压成功后，清理旧版本
                        pruneOldModuleDirs(olp.moduleName?:"")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        file.delete()
                        UtilLog.d("H5Offline", "解压失败")
                    }
                }
            }

            override fun downloadFailed(throwable: Throwable) {
                super.downloadFailed(throwable)
                UtilLog.d("H5Offline", "下载失败$url")
            }
        }).start(true)
    }

    /**
     * Example: "a/b/pkg.zip" gives "pkg.zip"; with no slash, lastIndexOf returns -1 and the whole
     * string is returned.
     */
    private fun getLastPathSegment(it: String) = it.substring(it.lastIndexOf('/') + 1)

    private fun prepareDownloadFile(url: String): File {
        val filePath = getLastPathSegment(url)
        val file = File("$cacheDir${File.separator}$filePath")
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }
        return file
    }

    /**
     * Creates the folder if absent and returns it either way; its name is the same cache key used
     * in downloadChangedPackages and resolveCacheFile.
     */
    fun getModuleDir(moduleName: String, version: String, hash: String): File {
        val dirPath = "$cacheDir${File.separator}${moduleName}-${version}-${hash}"
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Joins the file's lines without separators; returns an empty string when offline.json is
     * missing or is not a regular file.
     */
    fun readOfflineJson(): String? {
        val path = "$cacheDir${File.separator}offline.json"
        val jsonFile = File(path)

        if(jsonFile.exists() && jsonFile.isFile){
            val builder = StringBuilder()
            jsonFile.inputStream().bufferedReader().useLines {
               it.forEach {
                   builder.append(it)
               }
            }
            return builder.toString()
        }else{
            return ""
        }
    }

    /**
     * Parses whatever readOfflineJson returns with UtilGson; callers treat a null result or null
     * packages as no saved config.
     */
    fun readOfflineResponse():OffLineResponse?{
        val str = readOfflineJson()
        val offlineResponse = UtilGson.fromJson(str, OffLineResponse::class.java)
        return offlineResponse
    }

    /**
     * Tries the exact url first, then once more with the query and fragment stripped:
     * "/app/index.js?v=3#top" misses and "/app/index.js" is tried. A null map gives null.
     */
    fun findCacheFileByUrl(
        fileMap: Map<String, CacheFile>?,
        url: String?
    ): CacheFile? {
        if (url.isNullOrBlank()) return null
        val direct = fileMap?.get(url)
        if (direct != null) return direct
        if (url.contains("?") || url.contains("#")) {
            val trimmed = url.substringBefore('?').substringBefore('#')
            return fileMap?.get(trimmed)
        }
        return direct
    }

    /**
     * Rebuilds the map from offline.json on every call; only packages whose appModuleStatus equals
     * "0" contribute entries.
     */
    fun buildCacheFileMap(): HashMap<String,CacheFile>{
        val fileMap = HashMap<String,CacheFile>()

        val response = readOfflineResponse()
        val packages = response?.packages
        packages?.run {
            for(packa in this){
                if(packa.appModuleStatus != "0"){
                   continue
                }
                val files = packa.files

                files?.run {
                    for(file in this){
                        // Destructuring takes component1 to component3 in declaration order, which
                        // this code treats as path, file name and hash.
                        val (path, fileName, hash) = file

                        if(path.isNullOrEmpty() || fileName.isNullOrBlank() || hash.isNullOrBlank()){
                            continue
                        }
                        // A later package listing the same path overwrites the earlier entry, so
                        // the last one in offline.json order wins.
                        fileMap[path] = CacheFile(
                            fileName, hash, packa.moduleName ?: "",
                            packa.version ?: "",
                            packa.hash ?: ""
                        )
                    }
                }
            }
        }

        return fileMap
    }


}
