/*
 * Yes/no checks of the running device's SDK_INT against named Android API levels.
 */
package com.talreto.common.android.lib.util

import android.os.Build

object UtilBuild {

    /**
     * Read from Build.VERSION.SDK_INT on every call, with no caching.
     */
    private val deviceSDKVersion: Int
        get() = Build.VERSION.SDK_INT

    fun isUpHoneycomb(): Boolean =
        deviceSDKVersion >=  Build.VERSION_CODES.HONEYCOMB

    fun isUpLollipop(): Boolean =
        deviceSDKVersion >= Build.VERSION_CODES.LOLLIPOP

    fun isUpMarshmallow(): Boolean =
        deviceSDKVersion >= Build.VERSION_CODES.M

    fun isUpP(): Boolean =
        deviceSDKVersion >= Build.VERSION_CODES.P

    fun isUpNougat(): Boolean =
        deviceSDKVersion >= Build.VERSION_CODES.N

    fun isUpOreo(): Boolean =
        deviceSDKVersion >= Build.VERSION_CODES.O

    fun isUpQ(): Boolean =
        deviceSDKVersion >= Build.VERSION_CODES.Q

}
