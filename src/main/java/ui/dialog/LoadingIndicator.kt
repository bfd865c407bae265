/*
 * Shows, updates or dismisses a single loading dialog kept in the implementer's dialog property.
 * Turning it on creates and shows the dialog only if none is held; otherwise it just replaces the
 * message.
 */
package ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R

interface LoadingIndicator {
    var dialog: CommonDialog?

    fun setLoadingIndicator(activity: Activity, on: Boolean, msg: String? = null) {
        // A FragmentActivity is required because the dialog is shown through its
        // supportFragmentManager.
        if (activity !is FragmentActivity) {
            throw IllegalArgumentException("we need use FragmentActivity")
        }
        var msg = msg
        if (msg == null) {
            msg = activity.getString(R.string.loading)
        }
        val dialog = this.dialog
        if (!on) {
            // Clearing the reference makes the next "on" call build a fresh dialog.
            this.dialog?.dismissAllowingStateLoss()
            this.dialog = null
        } else {
            if (dialog == null) {
                val layoutView = View.inflate(activity, R.layout.dialog_loading_new, null)
                val newDialog = CommonDialog.newInstance(layoutView, 0)
                val tvTitle = newDialog.contentView?.findViewById<TextView>(R.id.tvTitle)
                // The dialog is stored even if it is not shown below, so later calls update it
                // instead of creating another.
                tvTitle?.setText(msg).also { this.dialog = newDialog }
                if (!activity.supportFragmentManager.isDestroyed) {
                    newDialog.showSafe(activity.supportFragmentManager, "CommonDialog")
                }
            } else {
                val tvTitle = dialog.contentView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setText(msg)
            }
        }
    }
}
