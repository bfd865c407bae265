package com.talreto.common.android.lib.util

import android.os.Build

object UtilBuild {

    /**
     * Read on every access, so each flag reflects SDK_INT and nothing is cached.
     */
    private val deviceSDKVersion: Int
        get() = Build.VERSION.SDK_INT

    val isUpHoneycomb: Boolean
        get() = deviceSDKVersion >=  Build.VERSION_CODES.HONEYCOMB

    val isUpLollipop: Boolean
        get() = deviceSDKVersion >= Build.VERSION_CODES.LOLLIPOP

    val isUpMarshmallow: Boolean
        get() = deviceSDKVersion >= Build.VERSION_CODES.M

    val isUpP: Boolean
        get() = deviceSDKVersion >= Build.VERSION_CODES.P

    val isUpNougat: Boolean
        get() = deviceSDKVersion >= Build.VERSION_CODES.N

    val isUpOreo: Boolean
        get() = deviceSDKVersion >= Build.VERSION_CODES.O

    val isUpQ: Boolean
        get() = deviceSDKVersion >= Build.VERSION_CODES.Q

}
