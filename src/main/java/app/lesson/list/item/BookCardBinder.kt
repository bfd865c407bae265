/*
 * Fills one book-card list cell from an item that may be a CampBookBean, a BookBean or a
 * LessonCampBean, choosing texts, cover image, visibilities and top spacing for each type.
 * bindItem looks up every child view from the holder and runs the branch for the item's type. It
 * then applies the steps shared by all types: the bottom cover mask, the top padding and rounded
 * corners. Each branch calls setCoverBackground to tint the content container from the item's
 * first cover color. Views are recycled, so each branch sets the visibility of the views it
 * touches.
 */
package app.lesson.list.item

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.model.info.BookBean
import com.galtefen.android.xike.model.info.CampBookBean
import com.galtefen.android.xike.model.info.LessonCampBean
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners
import com.talreto.common.android.lib.R as AppR

class BookCardBinder {

    /**
     * Binds one item, and bookClick is wired only for BookBean items. The three type checks run in
     * sequence rather than as one when block.
     */
    @SuppressLint("SetTextI18n")
    fun bindItem(holder: BaseViewHolder, item: Any?, bookClick: (BookBean) -> Unit) {
        val contentContainer = holder.getView<View>(AppR.id.contentContainer)
        val topSpacing = holder.getView<View>(AppR.id.topSpacing)
        val tagLabel = holder.getView<View>(AppR.id.tagLabel)

        val bookTitle = holder.getView<TextView>(AppR.id.bookTitle)
        val bookSubTitle = holder.getView<TextView>(AppR.id.bookSubTitle)
        val bookCover = holder.getView<ImageView>(AppR.id.bookCover)

        val lessonCount = holder.getView<TextView>(AppR.id.lessonCount)
        val wordCount = holder.getView<TextView>(AppR.id.wordCount)

        val mask = holder.getView<View>(AppR.id.mask)
        val statusContainer = holder.getView<View>(AppR.id.statusContainer)
        val coverBottomMask = holder.getView<View>(AppR.id.coverBottomMask)

        // Stays null when no branch matches, so a null or unknown item ends up with zero top
        // padding.
        var topSpacingPadding: Int? = null
        if (item is CampBookBean) {
            // The first camp in the list gets the smaller margin_8 top spacing, and later ones get
            // margin_16; BookBean uses the same rule with isFirstBook.
            topSpacingPadding =
                if (item.isFirstCamp) UtilResource.getDimensionPixelSize(R.dimen.margin_8) else UtilResource.getDimensionPixelSize(
                    R.dimen.margin_16
                )
            tagLabel.visibility = View.VISIBLE
            mask.visibility = View.GONE
            statusContainer.visibility = View.GONE
            item.campInfo?.let {
                bookTitle.text = it.partTitle
                bookSubTitle.text = it.partSubtitle
            }
            // A missing campInfo counts as 0 lessons, so the label text is still set but the view
            // is hidden below.
            val lessonNumValue = item.campInfo?.lessonCount ?: 0
            //课
            val lateResults0 = String.format(UtilResource.getString(2131887048), lessonNumValue)
            lessonCount.text = lateResults0
            if (lessonNumValue > 0) {
                lessonCount.visibility = View.VISIBLE
            } else {
                lessonCount.visibility = View.GONE
            }
            //字
            wordCount.visibility = View.GONE
            //封面
            UtilImageCoil.load(
                bookCover,
                WebImageUrlHelper.toWebpUrl(item.campInfo?.partCover),
                placeholder = R.color.colorE8EAEF,
                error = R.color.colorE8EAEF
            )

            setCoverBackground(item.campInfo?.coverBackgroundPicColor, contentContainer)


        }
        if (item is BookBean) {
            topSpacingPadding =
                if (item.isFirstBook) UtilResource.getDimensionPixelSize(R.dimen.margin_8) else UtilResource.getDimensionPixelSize(
                    R.dimen.margin_16
                )

            val resourceDtoList = item.resourceDtoList
            // An empty list is treated like null, so the tag shows only when the book has at least
            // one resource.
            val hasResourceDtoList = resourceDtoList != null && resourceDtoList.isNotEmpty()

            tagLabel.visibility = if (hasResourceDtoList) View.VISIBLE else View.GONE

            bookTitle.text = item.title
            bookSubTitle.text = item.subTitle

            val lessonNumValue = item.resourceNum ?: 0
            //课
            val lateResults0 = String.format(UtilResource.getString(2131887040), lessonNumValue)
            lessonCount.text = lateResults0

            if (lessonNumValue > 0) {
                lessonCount.visibility = View.VISIBLE
            } else {
                lessonCount.visibility = View.GONE
            }
            //字
            val wordNumValue = item.wordNum ?: 0
            val lateResults1 = String.format(UtilResource.getString(2131887042), wordNumValue)
            wordCount.text = lateResults1
            if (wordNumValue > 0) {
                wordCount.visibility = View.VISIBLE
            } else {
                wordCount.visibility = View.GONE
            }
            // A null status becomes -1. Status 1 or 2 hides the status overlay, and any other
            // value, including -1, 0 and 3, shows it. The dim mask shows only for a status of 0 or
            // below.
            val status = item.status ?: -1
            statusContainer.visibility =
                if (status == 1 || status == 2) View.GONE else View.VISIBLE
            mask.visibility = if (status > 0) View.GONE else View.VISIBLE
            // Status 3 gets its own background color resource, and every other shown status uses
            // the translucent color33000000.
            if (status == 3) {
                statusContainer.setBackgroundResource(2131099866)
            } else {
                statusContainer.setBackgroundResource(R.color.color33000000)
            }

            setCoverBackground(item.coverBackgroundPicColor, contentContainer)
            //封面
            UtilImageCoil.load(
                bookCover,
                WebImageUrlHelper.toWebpUrl(item.cover),
                placeholder = R.color.colorE8EAEF,
                error = R.color.colorE8EAEF
            )
            holder.itemView.setOnClickListener { bookClick(item) }
        } else {
            // Cleared for every other item, including CampBookBean and LessonCampBean, so a
            // recycled holder does not keep a click handler from a BookBean it showed earlier.
            holder.itemView.setOnClickListener(null)
        }

        if (item is LessonCampBean) {
            topSpacingPadding = UtilResource.getDimensionPixelSize(R.dimen.margin_8)
            tagLabel.visibility = View.VISIBLE
            val lessonCampBean = (item as LessonCampBean)
            bookTitle.text = lessonCampBean.partTitle
            bookSubTitle.text = lessonCampBean.partSubtitle
            //封面
            UtilImageCoil.load(
                bookCover,
                WebImageUrlHelper.toWebpUrl(item.partCover),
                placeholder = R.color.colorE8EAEF,
                error = R.color.colorE8EAEF
            )
            val lessonNumValue = item.lessonCount ?: 0

            // The label is plural only above one, so 1 gives "1 Lesson" and 3 gives "3 Lessons"; 0
            // gets "0 Lesson" but is hidden just below.
            if (lessonNumValue > 1) {
                lessonCount.text = "$lessonNumValue Lessons"
            } else {
                lessonCount.text = "$lessonNumValue Lesson"
            }

            if (lessonNumValue > 0) {
                lessonCount.visibility = View.VISIBLE
            } else {
                lessonCount.visibility = View.GONE
            }

            //字
            wordCount.visibility = View.GONE

            mask.visibility = View.GONE

            statusContainer.visibility = View.GONE

            setCoverBackground(item.coverBackgroundPicColor, contentContainer)
        }

        // Shows only when both counts are visible; of the three branches, only the BookBean branch
        // can produce that, since the other two hide wordCount.
        coverBottomMask.visibility =
            if (lessonCount.visibility == View.VISIBLE && wordCount.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        topSpacing.setPadding(0, topSpacingPadding ?: 0, 0, 0)
        contentContainer.setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.radius_12).toFloat())
        statusContainer.setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.radius_12).toFloat())

    }

    /**
     * Parses only the first color string, so ["#F2E6D0", "#000000"] tints the view #F2E6D0. A null
     * or empty list, or a string that Color.parseColor rejects by throwing, falls back to a color
     * resource fetched by id.
     */
    fun setCoverBackground(imagePicColors: List<String>?, view: View) {
        try {
            if (!imagePicColors.isNullOrEmpty()) {
                view.setBackgroundColor(Color.parseColor(imagePicColors[0]))
            } else {
                view.setBackgroundColor(UtilResource.getColor(2131099966))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            view.setBackgroundColor(UtilResource.getColor(2131099966))
        }
    }

}
