/*
 * Opens the system content picker for JPEG or PNG images and passes the chosen image's Uri to the
 * onResult callback. The observer has to be added to a lifecycle: onCreate registers the result
 * launcher, and until then launchPicker does nothing because launcher is still null. onDestroy
 * unregisters the launcher and detaches the observer from the owner's lifecycle.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.view.toast.QToast

class SelectPicObserver(private val registry: ActivityResultRegistry,
                        private val onResult: (uri: Uri) -> Unit) : DefaultLifecycleObserver {
    /**
     * Null until onCreate registers it, so calls to launchPicker made earlier are silently
     * skipped.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null

    fun createPickIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        return intent
    }

    fun launchPicker() {
        try {
            // Exceptions thrown by launch, such as when no app can handle the intent, are logged
            // and shown as a failure toast instead of crashing.
            launcher?.launch(createPickIntent())
        } catch (e: Exception) {
            e.printStackTrace()
            QToast.showSafe(UtilResource.getString(R.string.openImageOnSystemFailed), MainApplication.getInstanceDelegate())
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        launcher = registry.register("key_select", ActivityResultContracts.StartActivityForResult()) {
            val resultCode = it.resultCode
            val data = it.data
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A successful result with no Uri in its data is dropped without calling onResult.
                val uri = data.data ?: return@register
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
