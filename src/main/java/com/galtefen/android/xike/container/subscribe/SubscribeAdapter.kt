/*
 * Binds subscribed-book rows for a multi-type list of ItemEntry wrappers. Only view type 0 is
 * registered. convert skips entries with null data, other view types, or data that is not a
 * SubscribeBookBean. Otherwise it fills in the cover image, title and update text.
 */
package com.galtefen.android.xike.container.subscribe

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.model.subscribe.SubscribeBookBean
import app.cast.item.ItemEntry
import app.util2.WebImageUrlHelper
import org.jaltavia.R

class SubscribeAdapter: BaseMultiItemQuickAdapter<ItemEntry, BaseViewHolder>() {
    init {
        // view type 0: subscribed book row
        addItemType(0, R.layout.subscribe_book_item_layout)
    }
    override fun convert(holder: BaseViewHolder, item: ItemEntry) {
        val itemData = item.data ?: return
        if (holder.itemViewType != 0) {
            return
        }
        val bean = itemData as? SubscribeBookBean ?: return
        holder.getView<ImageView>(R.id.image).run {
            // The cover is requested as the WebP form of coverUrl, with corners rounded by the
            // padding_4 dimension in pixels, and the same background is shown while loading and on
            // failure.
            UtilImageCoil.load(
                imageView = this,
                url = WebImageUrlHelper.toWebpUrl(bean.coverUrl),
                roundedCornerRadius = UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.padding_4).toFloat(),
                placeholderResId = R.drawable.bg_rectangle_corners_3_e5e5e5,
                errorResId = R.drawable.bg_rectangle_corners_3_e5e5e5
            )
        }
        holder.getView<TextView>(R.id.title).run {
            this.text = bean.albumTitle
        }
        holder.getView<TextView>(R.id.desc).run {
            this.text = bean.updateTimeTitle
        }
        // The action view is always hidden for these rows.
        holder.getView<View>(R.id.action).visibility = View.GONE
    }
}
