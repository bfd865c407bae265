/*
 * Shows short messages as toasts through a singleton. Both public entry points do nothing for a
 * null context or a null or blank message, switch to the application context, and pass the work to
 * the five-argument custom builder. On API 30 and above that builder returns a standard text
 * toast, so the requested text color and background are not used there. Below 30 it inflates a
 * layout, applies the color and drawable, and centers the toast.
 */
package com.galtefen.android.xike.view.toast

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.talreto.common.android.lib.R

object QToast {

    /**
     * Inflates with a null parent, so the root's layout params are not resolved against any
     * container. The layout must contain a TextView with id text, or findViewById returns null and
     * setTextColor throws.
     */
    private fun buildCustomView(context: Context, @DrawableRes bgRes: Int, @ColorInt textColor: Int, msg: String) =
        LayoutInflater.from(context).inflate(R.layout.base_custom_view_toast, null).apply {
            val tvText = findViewById<TextView>(R.id.text)
            background = ContextCompat.getDrawable(context, bgRes)
            tvText.setTextColor(textColor)
            tvText.text = msg
        }

    /**
     * Three-argument shortcut that fills in white text and the default toast background; only
     * showSafe uses it.
     */
    private fun custom(context: Context, msg: String, duration: Int) =
        custom(context, msg, Color.WHITE, R.drawable.base_bg_rect_toast, duration)

    fun showSafe(msg: String?, context: Context?, duration: Int = Toast.LENGTH_SHORT) {
        if (context != null && context.applicationContext != null) {
            if (msg != null && !msg.isBlank()) {
                // The application context is used so the toast keeps no reference to an activity
                // that may be finishing.
                val safeContext = context.applicationContext
                val toast: Toast
                toast = custom(safeContext, msg, duration)
                toast.show()
            }
        }
    }

    fun showCustom(context: Context?, msg: String?, @ColorInt textColor: Int, @DrawableRes bgRes: Int, duration: Int) {
        if (context != null && context.applicationContext != null) {
            if (msg != null && !msg.isBlank()) {
                val safeContext = context.applicationContext
                val toast: Toast
                toast = custom(safeContext, msg, textColor, bgRes, duration)
                toast.show()
            }
        }
    }

    private fun custom(
        context: Context,
        msg: String,
        @ColorInt textColor: Int,
        @DrawableRes bgRes: Int,
        duration: Int
    ): Toast {
        val t: Toast
        // From API 30 a plain makeText toast is built, which ignores textColor and bgRes.
        if (Build.VERSION.SDK_INT >= 30) {
            t = Toast.makeText(context, msg, duration)
        } else {
            t = Toast(context)
            t.setDuration(duration)
            // Only the custom-view path is centered; the API 30+ toast keeps the system's default
            // position.
            t.setGravity(Gravity.CENTER, 0, 0)
            t.setView(buildCustomView(context, bgRes, textColor, msg))
        }
        return t
    }
}
