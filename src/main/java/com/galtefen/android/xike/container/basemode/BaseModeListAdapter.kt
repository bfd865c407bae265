/*
 * Renders the base-mode home list as a multi-type RecyclerView adapter over HomeMultiItem rows
 * built by BaseModeViewModel. Each row's view type picks a layout. Banner rows feed one cached
 * banner holder, and title rows fill two text views. Big- and small-picture rows host nested lists
 * whose adapters are created on first bind and then refilled with the category's items. The view
 * model supplies the precomputed image widths, and each nested row type shares its own recycled
 * view pool.
 */
package com.galtefen.android.xike.container.basemode

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import home.multiitem.HomeMultiItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.container.ting.DashboardBannerHolder
import com.galtefen.android.xike.container.ting.DashboardTingBigPictureHolder
import com.galtefen.android.xike.container.ting.DashboardTingSmallPictureHolder
import com.galtefen.android.xike.container.ting.HomePageCategoryInfoBean
import com.galtefen.android.xike.model.info.BannerInfo

/**
@suppress
 */
class BaseModeListAdapter(tingViewModel: BaseModeViewModel) :
    BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder>(null) {

    /**
     * Created on the first banner bind and kept, so later binds only hand it new banner data
     * instead of building another holder.
     */
    var bannerHolder: DashboardBannerHolder? = null
    var viewModel: BaseModeViewModel = tingViewModel

    init {
        // 0: banner, 1: category title, 2: big pictures, 3: small pictures
        addItemType(0, R.layout.dashboard_content_banner)
        addItemType(1, R.layout.dashboard_ting_title)
        addItemType(2, R.layout.dashboard_ting_container)
        addItemType(3, R.layout.dashboard_ting_container)
        // Taps on the category subtitle are reported through the adapter's item-child click
        // listener.
        addChildClickViewIds(R.id.dashboard_ting_title_subtitle)
    }

    /**
     * One pool per nested list type, shared by every big-picture (or small-picture) row, so inner
     * item views can be reused across rows instead of each row keeping its own.
     */
    val bigPicturePool =
        RecyclerView.RecycledViewPool()
    val smallPicturePool =
        RecyclerView.RecycledViewPool()

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType).apply {
            // The shared pool is attached once, when the holder is created, rather than on every
            // bind.
            when (viewType) {
                2 -> {
                    getView<RecyclerView>(R.id.dashboard_ting_big_picture_rv)
                        .setRecycledViewPool(bigPicturePool)
                }
                3 -> {
                    getView<RecyclerView>(R.id.rvItemList)
                        .setRecycledViewPool(smallPicturePool)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: HomeMultiItem) {
        when (holder.itemViewType) {
            0 -> {
                item.data.let { itemData ->
                    if (itemData is List<*>) {
                        // Keeps only non-null BannerInfo entries; for example [b1, null, "x", b2]
                        // becomes [b1, b2], which is then copied into a new ArrayList for
                        // setBanners.
                        val bannerList: List<BannerInfo> = itemData.filterNotNull().filter {
                            it is BannerInfo
                        }.map { it as BannerInfo }
                        if (bannerHolder == null) {
                            bannerHolder = DashboardBannerHolder
                                .create(context, holder.itemView, true)
                                .setup()
                        }
                        bannerHolder?.setBanners(ArrayList(bannerList))
                    }
                }
            }

            1 -> {
                item.data.let { itemData ->
                    if (itemData is HomePageCategoryInfoBean) {
                        holder.getView<TextView>(R.id.dashboard_ting_title_title)
                            .text = itemData.categoryTitle
                        holder.getView<TextView>(R.id.dashboard_ting_title_subtitle).text =
                            itemData.categorySubTitle
                        // A null or blank subtitle is hidden, which also removes the row's only
                        // child-click target.
                        holder.setGone(
                            R.id.dashboard_ting_title_subtitle,
                            itemData.categorySubTitle.isNullOrBlank()
                        )
                    }
                }
            }

            2 -> {
                item.data.let { itemData ->
                    if (itemData is HomePageCategoryInfoBean) {
                        var adapter: RecyclerView.Adapter<*>? =
                            holder.getView<RecyclerView>(R.id.dashboard_ting_big_picture_rv).adapter
                        // A missing adapter means this container view is being bound for the first
                        // time. setup is expected to attach the list adapter, so the adapter is
                        // read again afterwards. Recycled views keep their adapter and skip this
                        // step.
                        if (adapter == null) {
                            DashboardTingBigPictureHolder
                                .create(
                                    context,
                                    holder,
                                    true
                                )
                                .setup()
                            adapter =
                                holder.getView<RecyclerView>(R.id.dashboard_ting_big_picture_rv).adapter
                        }
                        // The safe cast leaves the row unfilled, rather than crashing, when the
                        // adapter is missing or is some other type.
                        val vh = (adapter as? DashboardTingBigPictureHolder.BigPictureListAdapter)
                        vh?.setListWithImageSize(viewModel.bigPictureWidth, itemData.list)
                    }
                }
            }

            3 -> {
                item.data.let { itemData ->
                    if (itemData is HomePageCategoryInfoBean) {
                        var adapter: RecyclerView.Adapter<*>? =
                            holder.getView<RecyclerView>(R.id.rvItemList).adapter
                        // Same lazy creation as the big-picture row, here done through bind() on
                        // the small-picture holder.
                        if (adapter == null) {
                            DashboardTingSmallPictureHolder.create(
                                context,
                                holder,
                                true
                            )
                                .bind()
                            adapter =
                                holder.getView<RecyclerView>(R.id.rvItemList).adapter
                        }
                        // Same safe cast as the big-picture row; a null category list is sent on
                        // as an empty ArrayList.
                        val vh =
                            (adapter as? DashboardTingSmallPictureHolder.SmallPictureListAdapter)
                        vh?.updateList(viewModel.smallPictureWidth, itemData.list ?: ArrayList())
                    }
                }
            }
        }
    }
}
