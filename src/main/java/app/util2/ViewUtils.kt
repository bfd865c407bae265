/*
 * Standalone extension and top-level helpers for views that share no state. The reflective and
 * paint-based helpers catch failures and print them instead of throwing.
 */
package app.util2

import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.Px
import com.talreto.common.android.lib.util.UtilScreen
import com.google.android.material.tabs.TabLayout

fun TabLayout.TabView.getTabTextView(): TextView? {
    return try {
        // Reads TabView's private textView field; if the field is missing, null or not a TextView,
        // the exception is printed and null is returned.
        val filed = TabLayout.TabView::class.java.getDeclaredField("textView")
        filed.isAccessible = true
        filed[this] as TextView
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

val View.isVisibleOnScreen: Boolean
    get() {
        if (!isShown) {
            return false
        }
        val actualPosition = Rect()
        getGlobalVisibleRect(actualPosition)
        val screenWidth = UtilScreen.getScreenWidth()
        val screenHeight = UtilScreen.getScreenHeight()
        val screen = Rect(0, 0, screenWidth, screenHeight)
        // intersect returns false when the rects do not overlap, for example a view whose visible
        // rect starts at x 2000 on a 1080-wide screen.
        return actualPosition.intersect(screen)
    }

fun setGrayscale(view: View) {
    try {
        val paint = Paint()
        val cm = ColorMatrix()
        // Saturation 0 turns every color gray, and the hardware layer applies that paint filter to
        // the view and all its children.
        cm.setSaturation(0f)
        val f = ColorMatrixColorFilter(cm)
        paint.colorFilter = f
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

fun View.setBottomMargin(bottomMargin: Int) {
    // Returns without change when the params are null or are not margin params.
    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    layoutParams.bottomMargin = bottomMargin
    // Reassigning the params triggers a layout pass so the new margin applies.
    this.layoutParams = layoutParams
}

fun View.setRoundCorners(@Px radius: Float) {
    clipToOutline = true
    // The outline uses the view's size at the time it is queried, so the corner radius stays fixed
    // while the bounds follow the view.
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, out: Outline?) {
            out?.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}

@SuppressLint("SetTextI18n")
fun TextView.setEllipsizedText(text: String?, maxLength: Int) {
    this.text = text?.let {
        // With maxLength 5, "abcdefgh" becomes "abcde..." and "abcde" stays as it is; null text
        // sets an empty string.
        if (it.length > maxLength) {
            "${it.subSequence(0, maxLength)}..."
        } else {
            it
        }
    } ?: ""
}
