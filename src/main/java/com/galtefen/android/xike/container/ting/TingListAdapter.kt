/*
 * Binds home-page rows to four view types: a banner (0), a category title with an optional
 * subtitle (1), and two kinds of nested item list (2 and 3). The adapter for a nested list is
 * built once per view holder by a helper holder. After that it is only refreshed with the
 * category's items and an item width taken from the view model. Nested lists of the same type
 * share one recycled view pool.
 */
package com.galtefen.android.xike.container.ting

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.info.BannerInfo

import app.recycler.MultiItemData

class TingListAdapter(tingViewModel: TingViewModel) :
        BaseMultiItemQuickAdapter<MultiItemData, BaseViewHolder>(null) {

    var bannerHolder: DashboardBannerHolder? = null

    var viewModel = tingViewModel

    init {
        // These numbers are the view types that convert and onCreateDefViewHolder switch on.
        addItemType(0, R.layout.item_dashboard_ting_banner)
        addItemType(1, R.layout.item_dashboard_ting_title)
        addItemType(2, R.layout.item_dashboard_ting_big_picture)
        addItemType(3, R.layout.item_dashboard_ting_big_picture)

        // Taps on the subtitle reach this adapter's child-click listener.
        addChildClickViewIds(R.id.tv_sub_title)
    }

    /**
     * Shared by nested lists of the same type, so item views from one category row can be reused
     * by another.
     */
    val bigPicturePool = RecyclerView.RecycledViewPool()
    val smallPicturePool = RecyclerView.RecycledViewPool()

    override fun convert(holder: BaseViewHolder, item: MultiItemData) {
        when (holder.itemViewType) {
            0 -> {
                (item.getData() as? List<*>)?.run {
                    // Keeps only BannerInfo elements. Data that is not a list skips the row
                    // entirely.
                    val list = ArrayList<BannerInfo>()
                    forEach {
                        if (it is BannerInfo) {
                            list.add(it)
                        }
                    }
                    // The banner holder is created once, from the first type-0 item view bound.
                    // Later binds only replace its banners.
                    if (bannerHolder == null) {
                        DashboardBannerHolder.create(context, holder.itemView).setup().also { bannerHolder = it }
                    }
                    bannerHolder?.setBanners(ArrayList(list))
                }
            }
            1 -> {
                (item.getData() as? HomePageCategoryInfoBean)?.run {
                    val tvTitle = holder.getView<TextView>(R.id.tv_title)
                    tvTitle.text = categoryTitle
                    holder.getView<TextView>(R.id.tv_sub_title).run {
                        text = categorySubTitle
                    }
                    // A null or blank subtitle hides the view.
                    holder.setGone(R.id.tv_sub_title, categorySubTitle.isNullOrBlank())
                }
            }
            2 -> {
                (item.getData() as? HomePageCategoryInfoBean)?.run {
                    // Reuses the adapter already on the RecyclerView. Only when none is set does
                    // it run the helper's setup and then read the adapter back from the view.
                    val adapter = holder.getView<RecyclerView>(R.id.dashboard_ting_big_picture_rv).adapter
                            ?: DashboardTingBigPictureHolder.create(
                                    context,
                                    holder
                            ).setup().run { holder.getView<RecyclerView>(R.id.dashboard_ting_big_picture_rv).adapter }
                    // If the cast fails, the update is skipped.
                    val finalAdapter = (adapter as? DashboardTingBigPictureHolder.BigPictureListAdapter)
                    finalAdapter?.setListWithImageSize(viewModel.largeItemWidth, list)

                }
            }
            3 -> {
                (item.getData() as? HomePageCategoryInfoBean)?.run {
                    val adapter = holder.getView<RecyclerView>(R.id.rvItemList).adapter
                            ?: DashboardTingSmallPictureHolder
                                    .create(context, holder).bind()
                                    .run { holder.getView<RecyclerView>(R.id.rvItemList).adapter }
                    val finalAdapter = (adapter as? DashboardTingSmallPictureHolder.SmallPictureListAdapter)
                    // A null item list is passed as empty, while type 2 passes list unchanged.
                    finalAdapter?.updateList(viewModel.smallItemWidth, list ?: ArrayList())
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType).apply {
            when (viewType) {
                // The pool is attached once, when the holder is created, before convert sets any
                // adapter.
                2 -> getView<RecyclerView>(R.id.dashboard_ting_big_picture_rv).setRecycledViewPool(bigPicturePool)
                3 -> getView<RecyclerView>(R.id.rvItemList).setRecycledViewPool(smallPicturePool)
            }
        }
    }
}
