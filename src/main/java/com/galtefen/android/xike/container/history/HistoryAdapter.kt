/*
 * Renders a mixed list of book rows and date header rows from ItemEntry objects whose data holds
 * either a HistoryBookBean or a HistoryTitleBean. Each view type is mapped to its own layout at
 * construction. convert fills views only when the holder's view type and the runtime class of the
 * data agree, so a mismatched pair is left unbound. Book rows show a cover, titles, play time and
 * either a finished label or a percent played.
 */
package com.galtefen.android.xike.container.history

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.history.HistoryBookBean
import com.galtefen.android.xike.model.history.HistoryTitleBean

import app.cast.item.ItemEntry
import app.util2.WebImageUrlHelper

class HistoryAdapter : BaseMultiItemQuickAdapter<ItemEntry, BaseViewHolder>() {

    companion object {
        /**
         * View type ids registered in init, matched in convert, and compared by HistoryFragment to
         * decide which taps respond.
         */
        const val TYPE_HISTORY_BOOK = 0
        const val TYPE_HISTORY_DATE = 1
    }

    init {
        addItemType(TYPE_HISTORY_BOOK, R.layout.item_history_book)
        addItemType(TYPE_HISTORY_DATE, R.layout.item_history_title)
    }

    override fun convert(holder: BaseViewHolder, item: ItemEntry) {
        // Entries with null data bind nothing.
        val data = item.data ?: return
        when (holder.itemViewType) {
            TYPE_HISTORY_BOOK -> {
                if (data is HistoryBookBean) {
                    UtilImageCoil.load(holder.getView<ImageView>(R.id.image), WebImageUrlHelper.toWebpUrl(data.itemCoverUrl),
                        loadFailResId = R.drawable.default_cover, placeholderResId = R.drawable.default_cover,
                        cornerRadius = UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.padding_4).toFloat()
                    )
                    holder.getView<TextView>(R.id.title).text = data.itemTitle
                    holder.getView<TextView>(R.id.chapterName).text = data.childTitle
                    holder.getView<TextView>(R.id.time).text = data.playDateTime
                    // A position equal to the length counts as finished. Any other value gets the
                    // percent format string filled with the whole number from calculateProgress.
                    if (data.breakSecond == data.length) {
                        holder.getView<TextView>(R.id.finished).text = UtilResource.getString(R.string.finished)
                    } else {
                        holder.getView<TextView>(R.id.finished).text =
                            String.format(UtilResource.getString(R.string.percent), calculateProgress(data))
                    }
                }
            }
            TYPE_HISTORY_DATE -> {
                if (data is HistoryTitleBean) {
                    holder.getView<TextView>(R.id.title).text = data.time
                }
            }
        }
    }

    /**
     * Returns breakSecond as a whole percent of length, truncated by toInt: 45 of 120 gives 37.5,
     * shown as 37. The 1.0 factor forces floating division. A null or zero length, or a null or
     * zero breakSecond, returns 0, so no division by zero occurs.
     */
    private fun calculateProgress(bean: HistoryBookBean): Int {
        val length = bean.length ?: 0
        UtilLog.d("HistoryAdapter", "bean:$bean")
        return if (bean.breakSecond != 0 && length != 0) ((bean.breakSecond ?: 0) * 1.0 / length * 100).toInt() else 0
    }
}
