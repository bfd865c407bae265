/*
 * Crops a picked image to a square with uCrop, compresses the result and passes the compressed Uri
 * to onResult. It must be added as a lifecycle observer: onCreate registers the result launcher
 * and onDestroy unregisters it and detaches the observer. A RESULT_OK result goes through
 * handleCropResult, then compressAndReturn, then onResult. UCrop.RESULT_ERROR goes to
 * handleCropError, which shows a toast. Cancellation and any other result code are ignored. Error
 * toasts that need a string resource are shown only when context is non-null.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talreto.common.android.lib.util.UtilBitmap
import com.talreto.common.android.lib.util.UtilDate
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.view.toast.QToast
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import kotlin.math.max

/**
 * 裁剪、压缩图片观察者
 */
class CropCompressPicObserver(
    private val activityResultRegistry: ActivityResultRegistry,
    private val context: Context?,
    private val onResult: ((uri: Uri) -> Unit)
) : DefaultLifecycleObserver {
    /**
     * This stays null until onCreate registers it. Because startCrop uses a safe call, a crop
     * requested before then is skipped without any error.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null

    companion object {}


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The registration uses the fixed key "key_crop" on the given registry. The callback
        // reacts only to the two result codes below.
        launcher = activityResultRegistry.register(
            "key_crop",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    handleCropResult(result.data)
                }
                UCrop.RESULT_ERROR -> {
                    handleCropError(result.data)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        launcher?.unregister()
        // Unregistering frees the key in the registry. Removing the observer stops any further
        // lifecycle callbacks to this instance.
        owner.lifecycle.removeObserver(this)
    }

    fun startCrop(uri: Uri, width: Int, height: Int) {
        launcher?.launch(createCropIntent(uri, width, height))
    }

    /**
     * The output goes to a file in the cache directory named after the current time to the second.
     * Two crops started within the same second therefore get the same destination file.
     */
    fun createCropIntent(uri: Uri, width: Int, height: Int): Intent {
        val dateString =
            UtilDate.getCurrentTime("yyyyMMddHHmmss") + ".jpg"
        val destinationUri = Uri.fromFile(File(context?.cacheDir, dateString))
        val bundle = Bundle()
        val intent = Intent()
        bundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri)
        bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri)
        // Equal X and Y ratios force a square crop.
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1f)
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f)
        // The maximum output size is twice the requested size, with a floor of 10 on each side.
        // For example, 300x200 gives at most 600x400, and a width of 0 gives 10.
        val requestWidth = width * 2
        val requestHeight = height * 2

        bundle.putInt(UCrop.EXTRA_MAX_SIZE_X, max(requestWidth,10))
        bundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, max(requestHeight,10))

        // The target activity is set only when context is non-null. Without a context the intent
        // has no component to start.
        context?.let { intent.setClass(it, UCropActivity::class.java) }
        intent.putExtras(bundle)
        return intent
    }

    /**
     * A null intent is ignored. A result with no output Uri shows the generic unexpected-error
     * toast.
     */
    fun handleCropResult(result: Intent?) {
        result?.let {
            val resultUri: Uri? = UCrop.getOutput(result)
            if (resultUri != null) {
                compressAndReturn(resultUri)
            } else {
                context?.let {
                    QToast.showSafe(
                        it.getString(R.string.toast_unexpected_error),
                        it
                    )
                }
            }
        }
    }

    fun handleCropError(result: Intent?) {
        result?.let {
            // When an error is present, it is logged and its message is shown, or an empty text if
            // the message is null.
            val cropError: Throwable? = UCrop.getError(result)
            if (cropError != null) {
                UtilLog.e("SelectPicHelper", "handleCropError: ", cropError)
                QToast.showSafe(
                    cropError.message ?: "",
                    context
                )
            } else {
                QToast.showSafe(
                    "toast_unexpected_error",
                    context
                )
            }
        }
    }

    /**
     * onResult receives the Uri returned by compression, not the crop output. A compression
     * failure only shows a toast, and onResult is not called.
     */
    fun compressAndReturn(uri: Uri) {
        UtilBitmap.compressImage(uri, object : UtilBitmap.CompressCallback {
            override fun onSuccess(uri: Uri) {
                uri?.let {
                    onResult.invoke(it)
                }
            }

            override fun onError() {
                context?.let {
                    QToast.showSafe(
                        it.getString(R.string.toast_upload_file_compress_error),
                        it
                    )
                }
            }

        })
    }
}
