package com.talreto.common.android.lib.util

import android.graphics.drawable.GradientDrawable

/**
 * Set the corner radius. Set four radii
 * top left, top right, bottom right, bottom left
 */
fun GradientDrawable.setRadius(
    topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float
) {
    // setCornerRadii takes x and y radii per corner, so each value is doubled to give circular
    // corners.
    setCornerRadii(
        floatArrayOf(
            topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
        )
    )
}
