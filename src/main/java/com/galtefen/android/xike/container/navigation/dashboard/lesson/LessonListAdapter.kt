/*
 * Renders a mixed lesson list in which each LessonItemEntity's item type selects one of seven
 * layouts registered in init. convert binds types 1 and 2 through binder classes, writes a
 * formatted start date for type 3, and loads a rounded cover with a click handler for type 6.
 * After any type is bound, the row's bottom margin is reset. Four click callbacks default to
 * no-ops and are replaced through the setters.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilDate
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.model.info.BookBean
import com.galtefen.android.xike.model.info.CampFinishBean
import com.galtefen.android.xike.model.info.ChapterBean
import com.galtefen.android.xike.model.info.LessonPrepareBean
import app.lesson.list.item.BookCardBinder
import app.lesson.list.item.LessonItemBinder
import app.lesson.list.item.LessonItemEntity
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners

class LessonListAdapter : BaseMultiItemQuickAdapter<LessonItemEntity, BaseViewHolder>() {

    /**
     * The empty lambdas make clicks do nothing until a setter replaces them.
     */
    private var onLessonPrepareListener : (LessonPrepareBean) -> Unit = {}
    private var onChapterClickListener: (ChapterBean) -> Unit = {}
    private var onBookCardClickListener: (BookBean) -> Unit = {}
    private var onCampFinishCardClickListener: (CampFinishBean) -> Unit = {}

    init {
        // These numbers must equal the item types that the entities report. Types 0, 4 and 5 have
        // no branch in convert, so they only get their layout and the bottom margin.
        addItemType(0, com.talreto.common.android.lib.R.layout.item_lesson_book_card)
        addItemType(1, com.talreto.common.android.lib.R.layout.item_lesson_card)
        addItemType(2, com.talreto.common.android.lib.R.layout.item_book_card_upcoming)
        addItemType(3, com.talreto.common.android.lib.R.layout.item_lesson_previous_buy)
        addItemType(4, com.talreto.common.android.lib.R.layout.item_level_top)
        addItemType(5, com.talreto.common.android.lib.R.layout.item_level_bottom)
        addItemType(6, com.talreto.common.android.lib.R.layout.layout_camp_finish)
    }

    override fun convert(holder: BaseViewHolder, item: LessonItemEntity) {
        val data = item.data
        when (holder.itemViewType) {
            // Each bind builds a new binder and passes the listener value current at that moment,
            // so a setter called later only affects rows bound after it.
            1 -> BookCardBinder().bindItem(holder, data, onBookCardClickListener)
            2 -> LessonItemBinder().bindItem(
                holder, data, onChapterClickListener,onLessonPrepareListener
            )
            3 -> {
                // If the data is not a LessonPrepareBean or startDate is null, the title text is
                // left unchanged.
                if (data is LessonPrepareBean) {
                    data.startDate?.let {
                        // startDate is a string converted with toLong, so a non-numeric value
                        // throws NumberFormatException. The pattern yields month and day, for
                        // example 03月05日.
                        val startDate = UtilDate.getDateFormat(it.toLong(), "MM月dd日")
                        // 用开始日期填充文案模板
                        val buyDateStr = String.format(UtilResource.getString(2131887052), startDate)
                        holder.getView<TextView>(com.talreto.common.android.lib.R.id.tv_title).text = buyDateStr
                    }
                }
            }
            6 -> {
                if (data is CampFinishBean) {
                    // The lambda reads the field when the click happens, so a listener set after
                    // binding still takes effect for this card.
                    holder.itemView.setOnClickListener {
                        onCampFinishCardClickListener.invoke(data)
                    }
                    val imgCover = holder.getView<ImageView>(com.talreto.common.android.lib.R.id.image_cover)
                    // The same colour serves as both placeholder and error image, so a failed load
                    // looks like an unloaded cover.
                    UtilImageCoil.load(
                        imgCover,
                        WebImageUrlHelper.toWebpUrl(data.coverUrl),
                        placeholder = R.color.colorE8EAEF,
                        error = R.color.colorE8EAEF
                    )
                    imgCover.setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.radius_12).toFloat())

                }
            }

        }
        // 这里处理最后一个item 距离底部的距离
        applyBottomMargin(holder)
    }

    /**
     * Only the row at the last position gets margin_16, and every other row is set to 0, which
     * clears a margin left on a recycled view. With itemCount 10, position 9 gets the margin and
     * positions 0 to 8 get 0.
     */
    private fun applyBottomMargin(holder: BaseViewHolder) {
        val bottomMargin = if (holder.layoutPosition == itemCount - 1) {
            UtilResource.getDimensionPixelSize(R.dimen.margin_16)
        } else {
            0
        }
        // The cast assumes the item view is laid out directly by the RecyclerView; setting the
        // params again applies the new margin.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.bottomMargin = bottomMargin
        holder.itemView.layoutParams = params
    }

    /**
     * 设置结营卡片点击监听器
     */
    fun setOnCampFinishCardClickListener(onClick: (CampFinishBean) -> Unit) {
        this.onCampFinishCardClickListener = onClick
    }

    /**
     * 设置系列课程点击监听器
     */
    fun setOnBookCardClickListener(onClick: (BookBean) -> Unit) {
        this.onBookCardClickListener = onClick
    }


    /**
     * 设置课程点击监听器
     */
    fun setOnChapterClickListener(onClick: (ChapterBean) -> Unit) {
        this.onChapterClickListener = onClick
    }


    /**
     * 设置预习监听器
     */
    fun setOnLessonPrepareListener(onClick: (LessonPrepareBean ) -> Unit) {
        this.onLessonPrepareListener = onClick
    }
}
