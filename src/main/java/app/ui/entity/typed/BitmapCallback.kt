/*
 * Callback that receives a Bitmap result, which may be null.
 */
package app.ui.entity.typed

import android.graphics.Bitmap

interface BitmapCallback {
    fun onSuccess(bitmap: Bitmap?)
}
