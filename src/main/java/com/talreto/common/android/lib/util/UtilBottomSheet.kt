/*
 * Shows any view as a bottom sheet. A view still attached elsewhere is detached first, because a
 * view can have only one parent and setContentView would otherwise throw.
 */
package com.talreto.common.android.lib.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talreto.common.android.lib.widget.CommonBottomDialog

object UtilBottomSheet {

    /**
     * Shows the view in a bottom sheet over the activity and returns the dialog, so the caller can
     * dismiss it. The sheet's own background is cleared, so the view's background shows.
     */
    fun showBottomCommonView(view: View, activity: Activity): BottomSheetDialog {
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        val dialog = CommonBottomDialog(activity)
        // After this call the view's parent is the sheet's container, so the background can be
        // cleared only afterwards.
        dialog.setContentView(view)
        (view.parent as? View)?.background = ColorDrawable(Color.TRANSPARENT)
        dialog.show()
        return dialog
    }
}
