/*
 * Single-method callback that receives whether the storage permission was granted.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * Result of a storage permission request made through HybridAPI.getSDPermission.
 */
public interface ICheckPermissionCallback {
    void onResult(boolean granted);
}
