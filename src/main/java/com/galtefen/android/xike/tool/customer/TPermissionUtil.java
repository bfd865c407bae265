/*
 * Runtime-permission helper for activities. requestPermissionsIfNeeded keeps only the permissions
 * not yet granted and, if any remain, shows a rationale dialog whose confirm button starts the
 * system request. The activity must pass its onRequestPermissionsResult to handlePermissionResult.
 * That method reports a grant or a denial, or, when the system will no longer prompt, offers a
 * dialog that leads to the app's settings page. PermissionCallback carries the outcome at each
 * step, and below Android M every check counts as granted.
 */
package com.galtefen.android.xike.tool.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限处理工具类
 *
 */
public class TPermissionUtil {

    /**
     * onGoToSettings fires just before the settings screen opens. A grant made there is not
     * reported through this callback.
     */
    public interface PermissionCallback {
        /** 权限授予成功 */
        void onGranted();
        /** 权限被拒绝 */
        void onDenied();
        /** 选择去设置界面 */
        void onGoToSettings();
    }

    /**
     * Double-brace initialisation makes an anonymous HashMap subclass. The map stays mutable, so
     * other code can add messages to it.
     */
    public static final Map<String, String> permissionMessages = new HashMap<String, String>() {
        {
            put(Manifest.permission.CAMERA, "需要相机权限来拍摄照片或录制视频");
            put(Manifest.permission.RECORD_AUDIO, "需要录音权限来进行语音录制");
        }
    };

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
    };

    public static String getPermissionMessage(String permission) {
        String message = permissionMessages.get(permission);

        // An unknown permission, or one with an empty message, falls back to the generic text.
        // CAMERA, for example, gets its own message.
        return TextUtils.isEmpty(message) ? "需要相关权限才能继续操作":message;
    }

    /**
     * Only permissions[0] is looked up, so {RECORD_AUDIO, CAMERA} returns the recording message.
     */
    public static String getFirstPermissionMessage(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return "需要相关权限才能继续操作";
        }

        // 只取第一个
        return getPermissionMessage(permissions[0]);
    }

    /**
     * 检查并请求必要权限
     *
     * @param activity Activity实例
     * @param permissions 权限数组
     * @param rationale 第一次说明文案
     * @param requestCode 权限请求码
     * @param callback 结果回调（可为null）
     */
    public static void requestPermissionsIfNeeded(
            final Activity activity,
            final String[] permissions,
            final String rationale,
            final int requestCode,
            final PermissionCallback callback) {

        // Below M, permissions are granted at install time, so the callback reports granted at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) callback.onGranted();
            return;
        }

        List<String> missing = new ArrayList<>();
        // permissions must not be null. An empty array leaves missing empty, so the call reports
        // granted.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }

        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted();
            return;
        }

        // Only the missing subset is requested. For example, asking for CAMERA and RECORD_AUDIO
        // with CAMERA already granted requests only RECORD_AUDIO.
        showRationaleDialog(
                activity,
                missing.toArray(new String[0]),
                rationale,
                requestCode,
                callback
        );
    }

    public static void showRationaleDialog(
            final Activity activity,
            final String[] permissions,
            String rationale,
            final int requestCode,
            final PermissionCallback callback) {

        // The dialog cannot be cancelled, so one of the two buttons always decides. Confirm calls
        // no callback; the system result arrives later and must be routed through
        // handlePermissionResult.
        new AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage(rationale)
                .setPositiveButton("确定", (d, w) -> {
                    requestPermissionsDirect(activity, permissions, requestCode);
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (callback != null) callback.onDenied();
                })
                .setCancelable(false)
                .show();
    }

    public static void requestPermissionsDirect(
            Activity activity,
            String[] permissions,
            int requestCode) {

        // When a fragment with that id is attached, the request goes through the fragment. The
        // result then reaches the fragment's onRequestPermissionsResult, not the activity's.
        if (activity instanceof FragmentActivity) {
            // Fragment + Activity 的兼容请求方式
            FragmentActivity fa = (FragmentActivity) activity;
            Fragment fragment = fa.getSupportFragmentManager().findFragmentById(2131364080);
            if (fragment != null) {
                // Fragment 已经添加到 Activity
                fragment.requestPermissions(permissions, requestCode);
            } else {
                // Fragment 还没有添加，使用 Activity 方式
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            return;
        }

        // 回退：直接使用 Activity 请求
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 判断是否需要展示权限说明
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        for (String permission : permissions) {
            // Returns true if any permission would get the system rationale, which is the case
            // after an earlier denial without "don't ask again".
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理权限请求结果
     */
    public static void handlePermissionResult(Activity activity,
                                              int requestCode,
                                              @NonNull String[] permissions,
                                              @NonNull int[] grantResults,
                                              PermissionCallback callback) {
        // Any other request code is ignored and no callback fires.
        if (requestCode == 2001 || requestCode == 2002 || requestCode == 2003) {
            boolean granted = true;
            // Every result must be granted. An empty grantResults array leaves granted true.
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                // 检查是否需要引导用户去设置
                boolean shouldShowRationale = shouldShowRationale(activity, permissions);
                if (!shouldShowRationale) {
                    showGoToSettingsDialog(activity, requestCode, callback);
                } else {
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            }
        }
    }

    /**
     * 检查是否拥有所有必要权限
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // Unlike requestPermissionsIfNeeded, this only checks; it never prompts or calls a
        // callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示前往设置页面的对话框
     */
    public static void showGoToSettingsDialog(Activity activity, int requestCode, PermissionCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("权限设置")
                .setMessage("您已拒绝权限，请在设置中手动开启权限")
                .setPositiveButton("去设置", (d, w) -> {
                    // The package URI opens this app's own details page in the system settings.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    if (callback != null) callback.onGoToSettings();
                    // Reuses the request code so onActivityResult can match the return. The
                    // settings screen returns no grant result, so permissions must be checked
                    // again, for example with hasAllPermissions.
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (callback != null) callback.onDenied();
                })
                .setCancelable(false)
                .show();
    }
}
