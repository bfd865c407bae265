/*
 * Replaces the activity decor view's system UI flags with one of two sets, since the value is
 * assigned rather than combined. Both sets lay content out behind the status bar; full adds dark
 * status bar icons, and not full adds stable layout instead.
 */
package app.util2

import android.app.Activity
import android.view.View

object SystemUiHelper {

    fun setFullScreen(activity: Activity, full: Boolean) {
        val decorView = activity.window.decorView
        if (full) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
