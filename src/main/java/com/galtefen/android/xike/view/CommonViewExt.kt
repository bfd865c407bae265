package com.galtefen.android.xike.view

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.ImageTextBinding

/**
 * 显示提示信息
 * @param tipsContent 提示的内容
 * @param xOffset 相对于当前 View X 的偏移
 * @param yOffset 相对于当前 View Y 的偏移
 * @param gravity 弹窗相对于当前 View 的对齐方式
 * @param startMargin 图标距离左侧的距离
 * @param maxWidth 内容的最大宽度
 * @param outsideTouchable 为 true 时弹窗背景透明，可点击外部区域，且不获取焦点
 * */
fun View.showBubbleTips(
    tipsContent: String,
    xOffset: Int,
    yOffset: Int,
    gravity: Int,
    startMargin: Int? = null,
    maxWidth: Int? = null,
    outsideTouchable: Boolean? = null
): PopupWindow {
    // Inflated without a parent, so the root's own layout params are ignored. The window size
    // comes from WRAP_CONTENT below.
    val binding = ImageTextBinding.inflate(LayoutInflater.from(context))
    binding.titleView.text = tipsContent
    startMargin?.let {
        (binding.iconView.layoutParams as ConstraintLayout.LayoutParams).marginStart = it
        // Setting layoutParams again triggers a relayout, so the new marginStart takes effect.
        binding.iconView.layoutParams = (binding.iconView.layoutParams as ConstraintLayout.LayoutParams)
    }

    maxWidth?.let {
        binding.titleView.maxWidth = maxWidth
    }
    // Focusable by default, so the popup takes focus and closes on Back or on an outside touch.
    val window = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    // A null or false value keeps the focusable window from above.
    if (outsideTouchable == true) {
        window.setBackgroundDrawable(ColorDrawable(0x0000))
        window.isTouchable = true
        window.isOutsideTouchable = true
        window.isFocusable = false
    }
    // The caller owns the returned window and must dismiss it.
    window.showAsDropDown(this, xOffset, yOffset, gravity)
    return window
}
