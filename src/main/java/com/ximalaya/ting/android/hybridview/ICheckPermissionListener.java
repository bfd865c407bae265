/*
 * Host-supplied permission hooks: a synchronous check by name and an asynchronous storage request.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * The host's permission checks for the hybrid container.
 */
public interface ICheckPermissionListener {
    boolean hasPermission(String permission);

    void applySdPermission(ICheckPermissionCallback callback);
}
