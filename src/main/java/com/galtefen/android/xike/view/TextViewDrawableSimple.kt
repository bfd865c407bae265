/*
 * Sets a TextView's drawables on all four sides from resource ids at their intrinsic size; 0
 * leaves that side empty.
 */
package com.galtefen.android.xike.view

import android.widget.TextView

import androidx.annotation.DrawableRes

/**
 * 设置 TextView Drawable 四个方向
 * */
fun TextView.setDrawable(@DrawableRes left: Int = 0, @DrawableRes top: Int = 0, @DrawableRes right: Int = 0, @DrawableRes bottom: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
