/*
 * Opens the system screen where the user lets this app install unknown apps, and passes that
 * screen's result to a callback supplied by the caller. The class works as a lifecycle observer.
 * onCreate registers a launcher under a fixed key, requestInstall stores the callback and starts
 * the settings screen, and onDestroy unregisters the launcher and detaches the observer. A
 * requestInstall call made before onCreate does nothing, because the launcher is still null.
 */
package com.galtefen.android.xike.tool.update

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilToast
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R

@RequiresApi(Build.VERSION_CODES.O)
class RequestInstallPermissionObserver constructor(private val registry: ActivityResultRegistry) :
    DefaultLifecycleObserver {
    /**
     * The registered result handler reads this field when the result arrives, so each
     * requestInstall call replaces the previous callback.
     */
    private var onResult: (result: ActivityResult) -> Unit = {}
    private var launcher: ActivityResultLauncher<Intent>? = null
    private fun createSettingsIntent(): Intent {
        // The package URI opens the settings entry for this app only.
        val uri = Uri.parse("package:com.galtefen.android.xike")
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    /**
     * If launching throws, the stack trace is printed and a toast with the install-permission text
     * is shown instead.
     */
    fun requestInstall(onResult: (result: ActivityResult) -> Unit) {
        try {
            this.onResult = onResult
            launcher?.launch(createSettingsIntent())
        } catch (e: Exception) {
            e.printStackTrace()
            UtilToast.showSafe(
                UtilResource.getString(R.string.update_xike_app_install_permission),
                MainApplication.holder.getInstanceDelegate(),
            )
        }
    }

    /**
     * Registering here means the launcher exists before any request is made.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 注册结果回调
        launcher = registry.register(
            "request_install_permission",
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onResult.invoke(result) }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Unregistering releases the fixed key in the registry, and removing the observer stops
     * further lifecycle callbacks.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        launcher?.unregister()
        owner.lifecycle.removeObserver(this)
    }
}
