/*
 * Lifecycle observer that requests several runtime permissions through an ActivityResultRegistry
 * and passes the resulting grant map to the most recent callback. It registers its launcher in
 * onCreate, then unregisters it and removes itself in onDestroy. It must therefore be added to the
 * owner's lifecycle before doRequest is used.
 */
package com.talreto.common.android.lib.util

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class RequestPermissionObserver(private val activityResultRegistry: ActivityResultRegistry) : DefaultLifecycleObserver {
    companion object {
        const val REGISTER_PERMISSION_KEY = "request_permission"
    }

    private var requestPermission: ActivityResultLauncher<Array<String>>? = null
    private var onResult: (Map<String, Boolean>) -> Unit = { }
    fun doRequest(
        permissions: Array<String>,
        onResult: (Map<String, Boolean>) -> Unit,
    ) {
        // Only one callback is stored, so a second doRequest made before the first result arrives
        // replaces the first callback.
        this.onResult = onResult
        // Before onCreate the launcher is null, so the request is silently skipped.
        requestPermission?.launch(permissions)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        requestPermission = activityResultRegistry.register(
            REGISTER_PERMISSION_KEY,
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            onResult.invoke(it)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        requestPermission?.unregister()
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
