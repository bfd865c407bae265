/*
 * Drives a horizontally paged banner carousel: setup wires a snapping RecyclerView, tap handling
 * and a scroll listener, then setBanners fills the adapter, rebuilds the indicator dots and starts
 * auto-scrolling if it is not running. The banners list is shared by the scroll listener, the tap
 * path and the indicator code, and dots are matched to adapter positions by index. Auto-scroll
 * runs as a coroutine in the activity's lifecycleScope and advances one page per interval while
 * the home page fragment is resumed and the carousel is on screen. In baseMode a tap only posts a
 * click event and opens nothing.
 */
package com.galtefen.android.xike.container.ting

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.home.HomePageFragment
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.BannerInfo
import app.account.AccountManager
import app.analytics.logHomeBannerClick
import app.analytics.logListenBannerExpose
import app.util2.LoginUtil
import app.util2.WebImageUrlHelper
import app.util2.isVisibleOnScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardBannerHolder private constructor(
    val context: Context,
    val rootView: View,
    private val baseMode: Boolean
) {
    /**
     * Stays null until setup runs, so the auto-scroll visibility check treats the carousel as
     * hidden before then.
     */
    var recyclerView: RecyclerView? = null

    private var adapter = DashboardBannerListAdapter()

    private val layoutManager = LinearLayoutManager(context)

    /**
     * Set to true only when the auto-scroll coroutine is launched and never cleared, so setBanners
     * starts the loop at most once per holder.
     */
    private var shuffling = false

    companion object
    {
        private const val TAG = "DashboardBannerHolder"
        // Used both as the first wait after launch and as the pause between steps, so the first
        // automatic move comes 4 seconds after the banners are first set.
        private const val AUTO_SCROLL_INTERVAL = 4000L

        // Callers must chain setup() before setBanners, because setup attaches the layout manager
        // and adapter.
        fun create(context: Context, view: View, baseMode: Boolean = false): DashboardBannerHolder {
            return DashboardBannerHolder(context, view, baseMode)
        }
    }

    fun setup(): DashboardBannerHolder {
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView = rootView.findViewById(R.id.dashboard_banner_rv)
        recyclerView?.layoutManager = layoutManager
        adapter.setOnItemClickListener { _, _, position ->
            if (baseMode) {
                StoreManager.baseModeClickEvent().postValue(true)
                return@setOnItemClickListener
            }
            UtilLog.d(TAG, "------onItem click position $position view $rootView")
            openBanner(position)
        }
        // Snapping makes each swipe settle on one whole banner, which the scroll listener needs to
        // report a fully visible position.
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(recyclerView)
        recyclerView?.adapter = adapter

        recyclerView?.setOnScrollChangeListener { _, _, _, _, _ ->
            val position = layoutManager.findLastCompletelyVisibleItemPosition()
            if (position >= 0) {
                UtilLog.d(TAG, "bannerScroll $position")
                selectIndicator(position)

                // A null list or item logs an empty url instead of skipping the exposure.
                val url = banners?.get(position)?.url ?: ""
                logListenBannerExpose(url)
            }
        }
        return this
    }

    // Scrolls to the next banner every few seconds while the home page and the banner are visible
    private fun shufflingBanner(linearLayoutManager: LinearLayoutManager?) {
        // Without an activity that owns a lifecycleScope, shuffling stays false and the next
        // setBanners call tries again.
        if (linearLayoutManager == null) return
        val activity = context
        if (activity is FragmentActivity) {
            shuffling = true
            activity.lifecycleScope.launch(Dispatchers.Default) {
                delay(AUTO_SCROLL_INTERVAL)
                while (true) {
                    val fragment = activity.supportFragmentManager.findFragmentByTag(HomePageFragment::class.java.simpleName)
                    // Once the home page fragment cannot be found the loop ends for good, and
                    // since shuffling stays true it is not restarted.
                    if (fragment == null) {
                        break
                    }
                    val recyclerViewVisible = fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && fragment.isVisible && recyclerView?.isVisibleOnScreen ?: false
                    val position = linearLayoutManager.findFirstVisibleItemPosition()
                    val size = adapter.itemCount
                    if (recyclerViewVisible && position >= 0 && size != 0) {
                        // Wraps to the start: with 3 banners, position 0 goes to 1, 1 to 2 and 2
                        // back to 0.
                        val targetPosition = if (position == size - 1) 0 else position + 1
                        withContext(Dispatchers.Main) {
                            val recyclerView = rootView.findViewById<RecyclerView>(R.id.dashboard_banner_rv)
                            // The jump back to the first banner is instant rather than animated,
                            // so it does not slide back across every banner.
                            if (targetPosition == 0) {
                                recyclerView.scrollToPosition(targetPosition)
                            } else {
                                recyclerView.smoothScrollToPosition(targetPosition)
                            }
                        }
                    }
                    // The wait also runs when the carousel is hidden, so a hidden carousel is
                    // rechecked every interval.
                    delay(AUTO_SCROLL_INTERVAL)
                }
            }
        }
    }

    private var banners: ArrayList<BannerInfo?>? = null

    /**
     * A null or empty list hides both the carousel and the dots; a later non-empty list shows them
     * again.
     */
    fun setBanners(list: ArrayList<BannerInfo?>?) {
        banners = list
        adapter.setNewInstance(list)
        val recyclerView = rootView.findViewById<View>(R.id.dashboard_banner_rv)
        val indicatorsView = rootView.findViewById<View>(R.id.indicators)
        if (list.isNullOrEmpty()) {
            recyclerView.isVisible = false
            indicatorsView.isVisible = false
        } else {
            recyclerView.isVisible = true
            indicatorsView.isVisible = true
            updateIndicators()
        }

        if (!shuffling) {
            shufflingBanner(layoutManager)
        }
    }

    /**
     * Rebuilds the dots from scratch, one per banner with the first selected; for 3 banners that
     * gives three dots, while 0 or 1 banner hides the row.
     */
    private fun updateIndicators() {
        val indicatorsView = rootView.findViewById<ViewGroup>(R.id.indicators)
        indicatorsView.removeAllViews()
        val size = banners?.size ?: 0
        if (size <= 1) {
            indicatorsView.visibility = View.GONE
            return
        }
        indicatorsView.visibility = View.VISIBLE
        for (i in 1..size) {
            if (i == 1) {
                addIndicator(true)
            } else {
                addIndicator()
            }
        }
    }

    private fun addIndicator(selected: Boolean = false) {
        val imageIv = ImageView(context)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The right margin spaces the dots apart.
        params.setMargins(0, 0, MainApplication.holder.instanceDelegate.resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.margin_4), 0)
        imageIv.layoutParams = params
        if (selected) {
            imageIv.setImageResource(R.drawable.ic_indicator_selected)
        } else {
            imageIv.setImageResource(R.drawable.ic_indicator_normal)
        }
        val indicators = rootView.findViewById<ViewGroup>(R.id.indicators)
        indicators.addView(imageIv)
    }

    /**
     * A position at or beyond the number of dots leaves every dot unselected.
     */
    private fun selectIndicator(position: Int) {
        val indicatorsView = rootView.findViewById<ViewGroup>(R.id.indicators)
        val lastIndex = indicatorsView.childCount - 1
        if (lastIndex < 0) {
            return
        }
        for (i in 0..lastIndex) {
            val imageView = indicatorsView.getChildAt(i)
            if (position == i) {
                (imageView as ImageView).setImageResource(R.drawable.ic_indicator_selected)
            } else {
                (imageView as ImageView).setImageResource(R.drawable.ic_indicator_normal)
            }
        }
    }

    private fun openBanner(position: Int) {
        // Taps are ignored unless the context is an Activity, and a logged-out user is sent to
        // login without the click being logged.
        val activity = context as? Activity ?: return
        if (!AccountManager.isLoggedIn()) {
            LoginUtil.goCommonLogin(activity)
            return
        }
        // A banner without a url does nothing.
        val url = banners?.get(position)?.url ?: return
        Navigator.instance.toH5(activity, url, null, true)
        logHomeBannerClick(url)
    }

    private class DashboardBannerListAdapter: BaseQuickAdapter<BannerInfo?, BaseViewHolder>(R.layout.item_dashboard_banner) {
        override fun convert(holder: BaseViewHolder, item: BannerInfo?) {
            // A null item or one without a picture url leaves the view as it was; otherwise the
            // image is loaded as a webp url with the placeholder shown while loading and on error.
            if (item == null) return
            UtilLog.d(TAG, "------item $item")
            val iv = holder.getView<ImageView>(R.id.dashboard_banner_iv)
            item.pictureUrl?.let {
                UtilImageCoil.load(iv, WebImageUrlHelper.toWebpUrl(it),placeholder = R.drawable.ic_home_banner_place_holder, error = R.drawable.ic_home_banner_place_holder)
            }
        }
    }

}
