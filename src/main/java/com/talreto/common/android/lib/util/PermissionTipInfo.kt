/*
 * Title, subtitle and drawable icon for one permission tip.
 */
package com.talreto.common.android.lib.util

import androidx.annotation.DrawableRes

data class PermissionTipInfo(
    val title: String,
    val subTitle: String,
    @DrawableRes val icon: Int,
)
