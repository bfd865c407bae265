/*
 * Fills one lesson-list row held by a BaseViewHolder from either a LessonPrepareBean or a
 * ChapterBean, picking the branch by the item's runtime type. Any other type changes only the
 * icon's rounded corners. Both branches set the title, description, cover image, progress and
 * state labels, the timeline dot and the vertical padding, and they wire a row click to the
 * matching callback. getSizedDrawable gives the state label its left icon with bounds already set,
 * because setCompoundDrawables draws nothing without bounds.
 */
package app.lesson.list.item

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.info.ChapterBean
import com.galtefen.android.xike.model.info.LessonPrepareBean

class LessonItemBinder {

    fun bindItem(
        holder: BaseViewHolder, item: Any?,
        onChapterClick: (ChapterBean) -> Unit,
        onPrepareClick: (LessonPrepareBean) -> Unit,
    ) {
        // Views are looked up on every bind because the holder is recycled. Each branch below sets
        // the visibility of every label, so a row never keeps state from an item of the other
        // type.
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvDesc = holder.getView<TextView>(R.id.tvDesc)
        val tvDay = holder.getView<TextView>(R.id.tvDay)
        val tvRate = holder.getView<TextView>(R.id.tvRate)
        val tvLastLearn = holder.getView<TextView>(R.id.tvLastLearn)
        val layoutProgress = holder.getView<Group>(R.id.layoutProgress)
        val tvState = holder.getView<TextView>(R.id.tvState)
        val vPoint = holder.getView<View>(R.id.vPoint)
        val vLine = holder.getView<View>(R.id.vLine)
        val vItem = holder.getView<View>(R.id.vItem)

        ivIcon.setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.radius_4).toFloat())

        if (item is LessonPrepareBean) {
            tvTitle.text = item.title
            tvDesc.text = item.desc
            // Null or blank descriptions hide the line, so an empty row leaves no gap.
            tvDesc.isVisible = item.desc.isNullOrBlank().not()
            tvLastLearn.isVisible = false
            layoutProgress.isVisible = false
            UtilImageCoil.load(
                imageView = ivIcon,
                url = WebImageUrlHelper.toWebpUrl(item.iconUrl),
                placeholder = R.color.colorE8EAEF,
                error = R.color.colorE8EAEF,
            )
            holder.itemView.setOnClickListener { onPrepareClick(item) }

            // A missing progress becomes -1, which shows neither label. For example, 45 shows only
            // the rate, 100 or more shows only the state, and 0 or -1 shows neither.
            val rate = item.progress ?: -1
            tvRate.isVisible = rate in 1..99
            // The text is formatted even when the label is hidden, so -1 still passes through the
            // format string.
            tvRate.text = String.format(UtilResource.getString(R.string.lesson_study_rate), rate)

            tvState.isVisible = rate >= 100
            tvState.text = UtilResource.getString(R.string.lesson_study_state1)
            // The drawable must come from getSizedDrawable, because it needs bounds to be drawn.
            tvState.setCompoundDrawables(getSizedDrawable(), null, null, null)

            tvDay.isVisible = false
            vLine.isVisible = false

            // 上下连线和padding
            vPoint.setBackgroundResource(R.drawable.shape_lesson_item_dot)
            // Prepare rows always get the first-row top padding and the normal bottom padding,
            // unlike chapter rows, which vary by position.
            vItem.setPadding(
                0, UtilResource.getDimensionPixelSize(R.dimen.size_20_5),
                0, UtilResource.getDimensionPixelSize(R.dimen.size_10),
            )
        }

        if (item is ChapterBean) {
            tvTitle.text = item.title
            val result = item.lessChapterInfo
            // contentType 3 表示练习
            val isExercise = result?.contentType == 3
            // An exercise row shows exercisesNum through the catalog format string, with 0 when
            // the chapter info or the count is missing. Other rows show subTitle.
            val desc = if (isExercise) {
                String.format(UtilResource.getString(R.string.lesson_catalog_exercise), result?.exercisesNum ?: 0)
            } else {
                item.subTitle
            }
            tvDesc.text = desc
            // Visibility follows subTitle, not the desc text chosen above.
            tvDesc.isVisible = item.subTitle.isNullOrBlank().not()
            UtilImageCoil.load(
                imageView = ivIcon,
                url = WebImageUrlHelper.toWebpUrl(item.coverUrl),
                placeholder = R.color.colorE8EAEF,
                error = R.color.colorE8EAEF,
            )
            // lastStudy is nullable, so only an explicit true shows the label.
            tvLastLearn.isVisible = item.lastStudy == true

            // 上下连线和padding
            vPoint.setBackgroundResource(
                if (item.lastChapterInBook && item.showFinishCard.not()) R.drawable.shape_lesson_item_dot1
                else R.drawable.shape_lesson_item_dot
            )
            // The first chapter in a book gets the larger top padding. The last chapter gets the
            // larger bottom padding and the alternate dot, but only when no finish card follows
            // it.
            vItem.setPadding(
                0, if (item.firstChapterInBook) UtilResource.getDimensionPixelSize(R.dimen.size_20_5)
                else UtilResource.getDimensionPixelSize(R.dimen.size_10),
                0, if (item.lastChapterInBook && item.showFinishCard.not()) UtilResource.getDimensionPixelSize(R.dimen.size_20)
                else UtilResource.getDimensionPixelSize(R.dimen.size_10),
            )

            // A missing lessonDay becomes -1 and hides the day label. Exercise rows hide it
            // whatever the day.
            val day = result?.lessonDay ?: -1
            tvDay.text = String.format(UtilResource.getString(R.string.lesson_catalog_day), day)
            tvDay.isVisible = day >= 0 && isExercise.not()

            // A missing status becomes -1, which counts as not started and shows the progress
            // group. Status 1 with a rate of 30 shows the rate label. Status 2 shows the state
            // label.
            val status = item.status ?: -1
            // The chapter info's doneRate wins over the bean's own doneRate, and 0 is the
            // fallback.
            val rate = result?.doneRate ?: item.doneRate ?: 0
            layoutProgress.isVisible = status <= 0
            tvState.isVisible = status == 2
            tvState.text = UtilResource.getString(if (isExercise) R.string.lesson_study_state2 else R.string.lesson_study_state1)
            // Exercise rows show their state text without the icon.
            tvState.setCompoundDrawables(if (isExercise) null else getSizedDrawable(), null, null, null)
            tvRate.isVisible = status == 1 && rate > 0
            tvRate.text = String.format(UtilResource.getString(R.string.lesson_study_rate), rate)
            // This reads the visibility set just above, so it must stay after those lines. The
            // separator appears only when the day label and a right-hand label are both showing.
            vLine.isVisible = tvDay.isVisible && (tvRate.isVisible || tvState.isVisible)

            holder.itemView.setOnClickListener { onChapterClick(item) }
        }
    }

    /**
     * The drawable is loaded with the application context. Its bounds are set to its minimum size,
     * and a null result stays null.
     */
    fun getSizedDrawable(): Drawable? {
        return ContextCompat.getDrawable(MainApplication.instanceDelegate, R.drawable.lesson_selector_piece_state)?.also { drawable ->
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
    }
}
