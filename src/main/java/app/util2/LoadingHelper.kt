/*
 * Holds one builder for a loading tip and one for an error tip, along with the tips they last
 * produced. The prepare methods must run before toggleLoading. Until a builder is set, showing
 * leaves that tip null and hiding skips it. Each show replaces the stored tip with whatever the
 * builder returns.
 */
package app.util2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tips.ErrorTip
import app.tips.LoadingTip
import app.tips.LoadingTipController
import app.tips.Tips
import com.galtefen.android.xike.R

/**
 * 列表加载与错误提示
 */
class LoadingHelper {
    var errorTip: ErrorTip? = null
    var loadingTip: LoadingTip? = null
    var loadingBuilder: LoadingTipController.Builder? = null
    var errorBuilder: ErrorTip.Builder? = null

    fun prepareErrorTip(rv: View, topMargin: Int) {
        errorBuilder = Tips.forView(rv)
            .setEnabled(true)
            .setTextSize(20)
            .setDuration(2500)
            .setTextColor(R.color.f_a_common_color_982737)
            .setTopMargin(topMargin)
    }

    fun prepareLoadingTip(rv: RecyclerView, layoutManager: RecyclerView.LayoutManager, topMargin: Int, loadingIconRes: Int) {
        loadingBuilder = Tips.forList(rv)
            .setEnabled(true)
            .setTextSize(20)
            .setShowInitially(false)
            .setMinInterval(2500)
            .setLoadingIcon(loadingIconRes)
            .setTextColor(R.color.f_a_common_color_982737)
            .setTopMargin(topMargin)
        // The given layout manager is attached to the list after the loading builder is created.
        rv.layoutManager = layoutManager

    }

    /**
     * true shows the loading and error tips together; false hides whichever tips were stored by
     * the last show.
     */
    fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingTip = loadingBuilder?.show()
            errorTip = errorBuilder?.show()
        } else {
            loadingTip?.hide()
            errorTip?.hide()
        }
    }
}
