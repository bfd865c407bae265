/*
 * Contract for a dialog that is shown on request and carries a level, a dismiss listener, and a
 * held fragment manager and tag. The attach and priority hooks default to doing nothing, so
 * implementers override only the ones they use.
 */
package com.talreto.common.android.lib.widget

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager

/**
 * Description: DialogOrderInterface，对于一些需要弹出的Dialog的，可以去实现这个接口，
 *
 */
interface DialogOrderInterface {
    /**
     * 显示对话框
     */
    fun showDialog()

    /**
     * 设置DialogLevel
     */
    var dialogLevel: Int?

    /**
     * 设置/获取消失回调，
     */
    var dismissListener: DialogInterface.OnDismissListener?

    /**
     * 添加Dialog的fragmentManager
     */
    fun attachFragmentManager(fragmentManager: FragmentManager? = null) { /* nothing */
    }

    /**
     * 添加Dialog 的Tag
     */
    fun attachTag(tag: String? = null) { /* nothing */
    }

    /**
     * 设置优先级
     */
    fun configurePriority(priority: Int) {
    }

    /**
     * This is separate from the dismissListener property, and the interface does not link the two,
     * so each implementer decides how they relate.
     */
    fun setDisMissListener(listener: DialogInterface.OnDismissListener?)

    var innerFragmentManager: FragmentManager?
    var innerTag: String?
}
