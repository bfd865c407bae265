/*
 * Shows toasts while skipping blank text: show uses the application object held by FineLib, while
 * showSafe needs a caller-supplied context, does nothing without one, and can place the toast by
 * gravity.
 */
package com.talreto.common.android.lib.util

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.talreto.common.android.lib.FineLib

object UtilToast {
    fun show(text: String, duration: Int = Toast.LENGTH_SHORT) {
        if (text.isBlank()) {
            return
        }
        Toast.makeText(FineLib.currentApplication, text, duration).show()
    }

    fun showSafe(text: String, context: Context? = null, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.BOTTOM) {
        if (text.isBlank()||context == null) {
            return
        }
        val toast = Toast.makeText(context, text, duration)
        toast.setGravity(gravity, 0, 0)

        toast.show()
    }
}
