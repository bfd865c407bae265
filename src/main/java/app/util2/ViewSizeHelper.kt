/*
 * Sets a view's layout width and height in pixels, scaling both by 1.5 on tablets.
 */
package app.util2

import android.view.View
import android.view.ViewGroup
import com.talreto.common.android.lib.util.UtilDevice
import com.galtefen.android.xike.MainApplication

object ViewSizeHelper {
    /**
     * A size of zero or less leaves that dimension unchanged. For example, width 200 on a tablet
     * becomes 300, while height 0 keeps the current height. The view must already have
     * layoutParams.
     */
    fun resizeView(view: View, width: Int = 0, height: Int = 0) {
        val isTablet = UtilDevice.isTablet(MainApplication.instance)
        // Reassigning layoutParams makes the view request a new layout, so the new size takes
        // effect.
        view.layoutParams = view.layoutParams.also { layoutParams ->
            if (isTablet) {
                if (width > 0) layoutParams.width = (width * 1.5f).toInt()
                if (height > 0) layoutParams.height = (height * 1.5f).toInt()
            } else {
                if (width > 0) layoutParams.width = width
                if (height > 0) layoutParams.height = height
            }
        }
    }
}
