/*
 * Fills a horizontal RecyclerView inside a row view holder with square picture cards and handles
 * taps on them. create builds the wrapper, and bind must then run once to give the row's
 * rvItemList its layout manager, spacing decoration, click listener and adapter. Data reaches the
 * adapter through updateList, which stores a pixel size before the new list is set so that cards
 * bound afterwards are resized. A tap posts a base-mode event, asks the user to log in, or opens
 * the item's url as a web page and logs the click.
 */
package com.galtefen.android.xike.container.ting

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.StoreManager
import app.account.AccountManager
import app.analytics.logSoundClickWithPage
import app.recycler.ItemSpacingDecoration
import app.util2.LoginUtil
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners

class DashboardTingSmallPictureHolder private constructor(
    private val context: Context,
    private val holder: BaseViewHolder,
    private val baseMode: Boolean
) {
    /**
     * Kept as a field so that bind can hand it to the RecyclerView; it scrolls horizontally and is
     * not reversed.
     */
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    private var adapter = SmallPictureListAdapter()

    private fun onItemClick(rv: RecyclerView, adt: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // In base mode every tap only posts true to the store's base-mode event, and no login or
        // navigation follows.
        if (baseMode) {
            StoreManager.baseModeClickEvent().postValue(true)
            return
        }

        // Positions at or past the data size are ignored, so a tap at index 3 of a three-item list
        // does nothing.
        if (position < adapter.data.size) {
            val item = adapter.getItem(position)
            UtilLog.d("DashboardTingSmallPictureHolder", "position:$position,url:${item?.url}")
            // Login and navigation need a FragmentActivity, so a tap under any other context is
            // dropped.
            if (rv.context is FragmentActivity) {
                val activity = rv.context as FragmentActivity
                if (!AccountManager.isLoggedIn()) {
                    LoginUtil.login(activity)
                } else {
                    // A null item or url is passed as an empty string, and the page opens with
                    // caching turned off.
                    Navigator.instance.toH5(
                        activity,
                        item?.url ?: "",
                        "",
                        noCache = true
                    )
                    // A missing id or title is logged as an empty string, next to the fixed page
                    // argument.
                    logSoundClickWithPage(item?.id ?: "", item?.title ?: "", "3")
                }
            }
        }
    }

    /**
     * Returns this so that create(...).bind() can be chained; each call adds one more spacing
     * decoration to the same RecyclerView.
     */
    fun bind(): DashboardTingSmallPictureHolder {
        val rv = holder.getView<RecyclerView>(R.id.rvItemList).apply {
            layoutManager = this@DashboardTingSmallPictureHolder.layoutManager
            addItemDecoration(ItemSpacingDecoration())
        }
        // The lambda captures rv, so onItemClick checks the RecyclerView's context rather than the
        // one passed to create.
        adapter.setOnItemClickListener { adt, view, position -> onItemClick(rv, adt, view, position) }
        rv.adapter = adapter
        return this
    }

    class SmallPictureListAdapter : BaseQuickAdapter<HomePageCategoryListItemBean, BaseViewHolder>(R.layout.item_home_list) {

        /**
         * Edge length in pixels for the cover images; 0 leaves the inflated layout sizes
         * unchanged.
         */
        private var itemSize = 0

        fun updateList(size: Int, list: ArrayList<HomePageCategoryListItemBean>) {
            itemSize = size
            setList(list)
        }

        override fun convert(holder: BaseViewHolder, item: HomePageCategoryListItemBean) {
            //校正height
            resizeItemView(holder.itemView)
            holder.getView<ImageView>(com.baijiayun.live.ui.R.id.iv).apply {

                // The corner radius comes from the radius_4 dimension, read through the
                // application's resources rather than this row's context.
                this.setRoundCorners(MainApplication.holder.instanceDelegate.resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.radius_4).toFloat())

                resizeImage(this)

                // The cover is requested as a webp URL, and the same default drawable serves as
                // both placeholder and error image.
                UtilImageCoil.load(
                    this,
                    WebImageUrlHelper.toWebpUrl(item.cover),
                    placeholder = R.drawable.bs_bg_default_image,
                    error = R.drawable.bs_bg_default_image
                )
            }
            holder.getView<TextView>(R.id.tvPlayNumber).text = item.title

            holder.getView<TextView>(R.id.tvAlbumTitle).text = item.subTitle

        }

        /**
         * With itemSize 120 the image is set to 120 by 120 pixels; with 0 it keeps its inflated
         * size.
         */
        fun resizeImage(view: ImageView) {
            if (itemSize == 0) {
                return
            }
            view.layoutParams = view.layoutParams.apply {
                height = itemSize
                width = itemSize
            }
        }

        /**
         * Only the height changes: with itemSize 200 and size_68 resolving to 150 px, the item
         * becomes 350 px tall and its width is left alone.
         */
        fun resizeItemView(view: View) {
            if (itemSize != 0) {
                view.layoutParams = view.layoutParams.apply {
                    this.height =
                        itemSize + MainApplication.holder.instanceDelegate.resources.getDimensionPixelSize(
                            com.talreto.common.android.lib.R.dimen.size_68
                        )
                }
            }
        }
    }


    companion object {
        /**
         * baseMode defaults to false, so callers that leave it out get full login and navigation
         * handling.
         */
        fun create(context: Context, holder: BaseViewHolder, baseMode: Boolean = false): DashboardTingSmallPictureHolder {
            return DashboardTingSmallPictureHolder(context, holder, baseMode)
        }
    }
}
