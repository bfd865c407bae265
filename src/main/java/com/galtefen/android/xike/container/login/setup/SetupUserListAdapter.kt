/*
 * Renders the setup list with two row types registered in init: profession entries use layout type
 * 0 and category titles use type 1. convert draws a profession row highlighted when its adapter
 * position equals selectedPosition and plain otherwise. Title rows just show their String data.
 */
package com.galtefen.android.xike.container.login.setup

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.info.QueryProfessionBean
import app.ui.entity.multi.TypedItem

class SetupUserListAdapter : BaseMultiItemQuickAdapter<TypedItem, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_setup_user_block)
        addItemType(1, R.layout.item_setup_user_category)
    }

    /**
     * Starts at 0, so the row at position 0 draws highlighted until the fragment assigns a
     * selection.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: TypedItem) {
        when (holder.itemViewType) {
            // Profession entry
            0 -> {
                val profession = (item.data as? QueryProfessionBean) ?: return
                val nameView = holder.getView<TextView>(R.id.tv_txt)
                nameView.text = profession.name
                val container = holder.getView<View>(R.id.ll_container)
                // Both branches set the background, text color and typeface because a recycled
                // holder would otherwise keep the previous row's styling.
                if (selectedPosition == holder.adapterPosition) {
                    container.setBackgroundResource(R.drawable.div_bg_orange_w_21dp_r_8dp)
                    nameView.setTextColor(UtilResource.getColor(R.color.white))
                    nameView.typeface = Typeface.DEFAULT_BOLD
                } else {
                    container.setBackgroundResource(R.drawable.div_bg_white_w_21dp_r_8dp)
                    nameView.setTextColor(UtilResource.getColor(R.color.text_black_03))
                    nameView.typeface = Typeface.DEFAULT
                }
            }
            // Category title
            1 -> {
                holder.getView<TextView>(R.id.title).text = (item.data as? String)
            }
        }
    }
}
