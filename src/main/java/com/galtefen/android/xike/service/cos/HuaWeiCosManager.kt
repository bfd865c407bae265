/*
 * Queues each upload on CosServiceManager.EXECUTOR. The first task initialises CosServiceManager
 * with the application. A task that finds no bucket fetches credentials synchronously before
 * uploading.
 */
package com.galtefen.android.xike.service.cos

import com.galtefen.android.xike.MainApplication

/**
 * Uploads a local file (a web page's recording) to the object storage and answers its access URL:
 * CosServiceManager, set up on the first upload, with the bucket from the server's temporary
 * credentials (fetched first when none is known yet). Runs on the upload executor; the listener
 * is called from a background thread.
 */
object HuaWeiCosManager {
    /**
     * Only read and written inside EXECUTOR tasks.
     */
    private var initialised = false

    fun upload(filePath: String, listener: UploadResultListener? = null) {
        CosServiceManager.EXECUTOR.execute {
            if (!initialised) {
                CosServiceManager.init(MainApplication.getInstance())
                initialised = true
            }
            if (CosServiceManager.bucketName.isNullOrEmpty()) {
                getCosTempSecretSync()?.let { CosServiceFactory.cosCredentialInfo = it }
            }
            // Runs even when the credential fetch failed; the upload then uses whatever bucket
            // CosServiceManager holds at that point.
            CosServiceManager.upload(filePath, listener)
        }
    }
}
