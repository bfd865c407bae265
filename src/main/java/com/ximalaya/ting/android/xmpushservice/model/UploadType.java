/*
 * Plain enum with no fields or behaviour of its own.
 */
package com.ximalaya.ting.android.xmpushservice.model;

/** Where push receive stats go: xlog only, HTTP only, or both. */
public enum UploadType {
    XLOG,
    HTTP,
    ALL
}
