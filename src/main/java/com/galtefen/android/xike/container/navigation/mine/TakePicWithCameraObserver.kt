/*
 * Starts the system camera to take a photo into a file in the app's cache directory, and passes
 * that file's Uri to onResult when the camera reports success. launchCamera picks a new
 * timestamped file name and builds an intent that tells the camera to write to that file. The
 * registered result callback rebuilds the same File from the shared fileName field, so fileName
 * must not change between launch and result. The launcher only exists after the lifecycle's
 * onCreate, and onDestroy unregisters it and removes the observer.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talreto.common.android.lib.util.UtilBuild
import com.talreto.common.android.lib.util.UtilDate
import com.talreto.common.android.lib.util.UtilFile
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.view.toast.QToast
import java.io.File

class TakePicWithCameraObserver(private val registry: ActivityResultRegistry,
                                private val context: Context,
                                private val onResult: (uri: Uri) -> Unit) : DefaultLifecycleObserver {
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Default name that stays in use until launchCamera replaces it with a timestamped one; the
     * result callback reads whatever value is current.
     */
    private var fileName = "takePicWithCamera.jpg"

    fun createCaptureIntent(): Intent {
        val cameraFile = File(UtilFile.getCacheDirectoryNew(), fileName)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On Nougat and later, a FileProvider content Uri with read and write grant flags is
        // passed to the camera app. Older versions receive a plain file Uri.
        if (UtilBuild.isUpNougat()) {
            val uri = FileProvider.getUriForFile(
                context,
                "com.galtefen.android.xike.provider",
                cameraFile
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))
        }
        return intent
    }

    fun launchCamera() {
        try {
            // The pattern yields a 14-digit name plus ".jpg", so two launches in the same second
            // reuse the same file.
            fileName = UtilDate.getCurrentTime("yyyyMMddHHmmss") + ".jpg"
            launcher?.launch(createCaptureIntent())
        } catch (e: Exception) {
            e.printStackTrace()
            QToast.showSafe(UtilResource.getString(R.string.openImageOnSystemFailed), MainApplication.getInstanceDelegate())
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        launcher = registry.register("key_take_pic", ActivityResultContracts.StartActivityForResult()) {
            // Only the result code is checked and the returned data is ignored, because the camera
            // writes straight to the EXTRA_OUTPUT file.
            if (it.resultCode == Activity.RESULT_OK) {
                val cameraFile = File(UtilFile.getCacheDirectoryNew(), fileName)
                // The Uri is rebuilt the same way as in createCaptureIntent, so the callback gets
                // the same kind of Uri that was handed to the camera.
                val uri = if (UtilBuild.isUpNougat()) {
                    FileProvider.getUriForFile(
                        context,
                        "com.galtefen.android.xike.provider",
                        cameraFile
                    )
                } else {
                    Uri.fromFile(cameraFile)
                }
                onResult(uri)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        launcher?.unregister()
        owner.lifecycle.removeObserver(this)
    }
}
