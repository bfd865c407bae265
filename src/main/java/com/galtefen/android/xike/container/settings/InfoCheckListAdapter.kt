/*
 * Renders each ItemData row by putting its title and message into the two text views of the
 * account info item layout.
 */
package com.galtefen.android.xike.container.settings

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.cast.model.ItemData
import com.galtefen.android.xike.R

class InfoCheckListAdapter :
    BaseQuickAdapter<ItemData, BaseViewHolder>(R.layout.item_account_info) {
    companion object {}

    override fun convert(holder: BaseViewHolder, item: ItemData) {
        holder.setText(R.id.title_text, item.title)
        holder.setText(R.id.message_text, item.message)
    }
}
