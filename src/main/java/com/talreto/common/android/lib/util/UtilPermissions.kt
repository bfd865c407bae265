/*
 * Helpers for runtime permissions: checking grants, reading a grant-result map, launching a
 * request, spotting permissions that show no rationale, and opening the app's settings page.
 * requestPermission is the only asynchronous path. It runs the request on the main thread and
 * reports through onResult with a map from permission name to granted flag, which isGrantAll can
 * then reduce. The extension forms at the end pass their receiver as the first argument to the
 * top-level functions. They carry JvmName annotations so Java callers see distinct names.
 */
package com.talreto.common.android.lib.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * 跳转设置页
 */
fun goPermissionSetting(activity: Activity) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        .setData(Uri.fromParts("package", activity.packageName, null))
    activity.startActivity(intent)
}

/**
 * 检测所有权限
 */
fun hasPermission(context: Context, vararg permissions: String): Boolean {
    // An empty list counts as not granted, so hasPermission(ctx) with no permissions is false.
    // Otherwise the result is true only if every permission is granted, and the loop stops at the
    // first one that is not.
    if (permissions.isEmpty()) {
        return false
    }
    for (perm in permissions) {
        val flag = ContextCompat.checkSelfPermission(context, perm)
        if (flag != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

/**
 * 是否同意全部权限
 */
fun isGrantAll(map: Map<String, Boolean>?): Boolean {
    // A null or empty map yields true. Any false value yields false, e.g. {CAMERA=true,
    // RECORD_AUDIO=false} gives false.
    map?.forEach {
        if (!it.value) {
            return false
        }
    }
    return true
}

/**
 * 申请权限
 * @param activity 宿主页面
 * @param permissions 权限列表
 * @param onResult 结果回调
 */
fun requestPermission(
    activity: FragmentActivity?,
    permissions: Array<String>,
    onResult: (Map<String, Boolean>) -> Unit
) {
    // With no permissions, or with a null activity below, nothing is requested and onResult is
    // never called.
    if (permissions.isEmpty()) {
        return
    }

    activity?.also {
        // Each call creates a new observer, adds it to the activity lifecycle, and only then asks
        // it to request.
        val doRequestPermission: () -> Unit = {
            val requestPermissionObserver = RequestPermissionObserver(it.activityResultRegistry)
            it.lifecycle.addObserver(requestPermissionObserver)
            requestPermissionObserver.doRequest(permissions, onResult = onResult)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doRequestPermission.invoke()
        } else {
            // Off the main thread the request is posted to the main looper, so requestPermission
            // returns before the request starts.
            Handler(Looper.getMainLooper()).post {
                doRequestPermission.invoke()
            }
        }

    }
}

/**
 * 有的权限被永久拒绝
 */
fun somePermissionPermanentlyDenied(activity: Activity, vararg  permissions: String): Boolean {
    // Returns true as soon as any permission gets false from shouldShowRequestPermissionRationale.
    // The platform also returns false for a permission that has not yet been requested. An empty
    // list gives false.
    permissions.forEach {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
            return true
        }
    }
    return false
}

/*
 * The extension forms the app's screens call.
 */
@JvmName("hasPermissionOn")
fun Context.hasPermission(vararg permissions: String): Boolean = hasPermission(this, *permissions)

@JvmName("isGrantAllOn")
fun Map<String, Boolean>?.isGrantAll(): Boolean = isGrantAll(this)

/**
 * This property form and the function form above both return isGrantAll(this), so a null receiver
 * gives true.
 */
@get:JvmName("isGrantAllValue")
val Map<String, Boolean>?.isGrantAll: Boolean
    get() = isGrantAll(this)

@JvmName("requestPermissionOn")
fun FragmentActivity.requestPermission(
    vararg permissions: String,
    onResult: (Map<String, Boolean>) -> Unit
) = requestPermission(this, arrayOf(*permissions), onResult)

@JvmName("somePermissionPermanentlyDeniedOn")
fun Activity.somePermissionPermanentlyDenied(vararg permissions: String): Boolean =
    somePermissionPermanentlyDenied(this, *permissions)
