/*
 * Adapts a Material bottom sheet dialog to DialogOrderInterface so it can be shown through the
 * same calls as CommonDialog. showDialog shows it at once, a dismiss listener is handed straight
 * to the dialog's own setOnDismissListener, and configurePriority stores the priority in
 * dialogLevel.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog

class CommonBottomDialog constructor(context: Context) : BottomSheetDialog(context),DialogOrderInterface{

    /**
     * Passing null here clears any listener already set on the dialog.
     */
    override fun setDisMissListener(dismissListener: DialogInterface.OnDismissListener?) {
        setOnDismissListener(dismissListener)
    }

    override var dismissListener: DialogInterface.OnDismissListener?=null
    override var dialogLevel:Int?=0
    override var innerTag: String?=null
    override var innerFragmentManager: FragmentManager?=null
    override fun showDialog() {
        show()
    }

    override fun configurePriority(priority: Int) {
        dialogLevel = priority
    }

    override fun attachTag(tag: String?) {
        super.attachTag(tag)
    }

    override fun attachFragmentManager(fm: FragmentManager?) {
        super.attachFragmentManager(fm)
    }
}
