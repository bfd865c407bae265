// Stand-in for uCrop's UCrop: the intent keys and result readers that the app uses.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri

object UCrop {
    const val RESULT_ERROR = 96
    private const val EXTRA_PREFIX = "com.yalantis.ucrop"
    const val EXTRA_INPUT_URI = "$EXTRA_PREFIX.InputUri"
    const val EXTRA_OUTPUT_URI = "$EXTRA_PREFIX.OutputUri"
    const val EXTRA_ERROR = "$EXTRA_PREFIX.Error"
    const val EXTRA_ASPECT_RATIO_X = "$EXTRA_PREFIX.AspectRatioX"
    const val EXTRA_ASPECT_RATIO_Y = "$EXTRA_PREFIX.AspectRatioY"
    const val EXTRA_MAX_SIZE_X = "$EXTRA_PREFIX.MaxSizeX"
    const val EXTRA_MAX_SIZE_Y = "$EXTRA_PREFIX.MaxSizeY"

    @JvmStatic
    fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

    @JvmStatic
    fun getError(result: Intent): Throwable? = result.getSerializableExtra(EXTRA_ERROR) as? Throwable

    internal fun resultOk(activity: Activity, output: Uri?) {
        // Only the output URI goes back here; uCrop also returns aspect ratio, image size and
        // offsets.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_OUTPUT_URI, output))
    }
}
