/*
 * Implements OfflineLoader for H5 offline packages in two ways. It downloads a package file
 * through QDownload, and it fetches the offline config through FlowApi. Each outcome is passed to
 * the caller's result callback as DownloadOk/DownloadFail or ConfigOk/ConfigFail. Both run in
 * GlobalScope, so neither is cancelled along with any scope the caller has.
 */
package com.galtefen.android.xike.startup

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.download.QDownload
import com.galtefen.android.h5offline.bean.ConfigFail
import com.galtefen.android.h5offline.bean.ConfigOk
import com.galtefen.android.h5offline.bean.DownloadFail
import com.galtefen.android.h5offline.bean.DownloadOk
import com.galtefen.android.h5offline.bean.Result
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.network.FlowApi

import app.account.AccountManager
import app.download.DownloadCallbackAdapter
import app.offline.OfflineLoader

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class NetImpl : OfflineLoader {
    override fun loadOfflinePackage(
        url: String,
        targetFile: File,
        result: (Result) -> Unit
    ) {
        // The task is started with cache = true; an error maps to DownloadFail and a ready file
        // maps to DownloadOk.
        QDownload.createTask(GlobalScope,url,targetFile,callback = object : DownloadCallbackAdapter(){
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                UtilLog.d("InitH5Offline","下载失败"+url)
                result(DownloadFail(throwable))
            }
            override fun onFileReady(file: File) {
                super.onFileReady(file)
                UtilLog.d("InitH5Offline","下载success:"+file.absolutePath)
                result(DownloadOk(file))
            }
        }).start(cache = true)
    }

    override fun checkUpdate(result: (Result) -> Unit) {
        // The uid is sent as the current account id in string form, with the device token as the
        // device id.
        val offlineApi = FlowApi.instance.queryH5OfflineConfig(appName = "com.galtefen.xike",
            userId = AccountManager.currentAccountId.toString(),
            deviceId = MainApplication.holder.delegate.getDeviceToken()
        )
            .doOnNext {
                UtilLog.d("InitH5Offline", "请求成功")
                // A successful response with null data sends no result, so the caller then gets
                // neither ConfigOk nor ConfigFail.
                it.data?.let {
                    result(ConfigOk(it))
                }
            }
            .doOnError {
                UtilLog.d("InitH5Offline", "请求失败$it")
                result(ConfigFail(it))
            }
        // Collecting in GlobalScope is what drives the request along with its doOnNext and
        // doOnError handlers.
        GlobalScope.launch {
            offlineApi.collect()
        }
    }

}
