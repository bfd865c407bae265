/*
 * Lets Fragments and Activities call isFastClick(), which Java sees as static methods on
 * UtilFastClickKt. All screens share one timer.
 */
@file:JvmName("UtilFastClickKt")

package com.talreto.common.android.lib.util

import android.app.Activity
import androidx.fragment.app.Fragment

fun Fragment.isFastClick(): Boolean {
    return UtilFastClick.isFastClick()
}

fun Activity.isFastClick(): Boolean {
    return UtilFastClick.isFastClick()
}
