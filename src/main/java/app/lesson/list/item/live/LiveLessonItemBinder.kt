/*
 * Binds one live-lesson card. It shows or hides the top and bottom timeline lines, fills the time,
 * title and guide text, and builds a nested step list for the card's RecyclerView. The steps go in
 * this order: every pre-class step, one in-class entry, every after-class step, then a report
 * entry when studyReportStepVO is present. The expand flag is stored on the LiveLessonBean, so it
 * survives rebinding. bindLesson and both click listeners all go through updateExpandState to show
 * either the step list or the guide text.
 */
package app.lesson.list.item.live

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lesson.list.item.LessonItemEntity
import com.baijiayun.blive.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtefen.android.xike.container.navigation.dashboard.lesson.live.LiveLessonListFragment
import com.galtefen.android.xike.container.navigation.dashboard.lesson.live.LiveLessonStepListAdapter
import com.galtefen.android.xike.model.info.LiveLessonBean
import com.galtefen.android.xike.model.info.LiveLessonCommonStepInfo

/**
 *  直播课每一课
 */
class LiveLessonItemBinder {

    fun bindLesson(fragment: LiveLessonListFragment, holder: BaseViewHolder, item: LiveLessonBean?) {
        // A null item leaves the recycled row as it was.
        if (item == null) {
            return
        }

        val isFirst = item.isFirstLesson
        if (isFirst) {
            // With setGone set to true the view is hidden, so the first lesson has no line above
            // its dot.
            holder.setGone(R.id.vTopLine, true)
        } else {
            holder.setGone(R.id.vTopLine, false)
        }

        val isLast = item.isLastLesson
        if (isLast) {
            holder.setGone(R.id.vBottomLine, true)
        } else {
            holder.setGone(R.id.vBottomLine, false)
        }

        holder.setText(R.id.tvTime, item.liveTimeRange)

        // 标题
        holder.setText(R.id.tvTitle, item.liveTitle)

        // 步骤列表
        val stepRv = holder.getView<RecyclerView>(R.id.rvLesson)
        // A new layout manager and adapter are created on each bind, replacing whatever the
        // recycled row held.
        val layoutManager = LinearLayoutManager(holder.itemView.context)
        stepRv.layoutManager = layoutManager
        val stepAdapter = LiveLessonStepListAdapter(fragment)
        val stepList = ArrayList<LessonItemEntity>()
        // 课前
        val preBefore = item.previewBeforeClassStepVOList
        if (!preBefore.isNullOrEmpty()) {
            preBefore.forEachIndexed { index, livePreviewBeforeClassStepVO ->
                livePreviewBeforeClassStepVO.needRefresh = preBefore.lastIndex != index
                // Each step is wrapped together with its lesson and shares item type 9 with the
                // after-class steps.
                stepList.add(
                    LessonItemEntity(
                        LiveLessonCommonStepInfo(item, livePreviewBeforeClassStepVO),
                        9
                    )
                )
            }
        }
        // 课中
        stepList.add(LessonItemEntity(item, 11))

        // 课后
        val practiceAfter = item.practiceAfterClassStepVOList
        if (!practiceAfter.isNullOrEmpty()) {

            // The same needRefresh rule is applied separately to this list.
            practiceAfter.forEachIndexed { index, livePracticeAfterClassStepVO ->
                livePracticeAfterClassStepVO.needRefresh = practiceAfter.lastIndex != index

                stepList.add(
                    LessonItemEntity(
                        LiveLessonCommonStepInfo(item, livePracticeAfterClassStepVO),
                        9
                    )
                )
            }
        }

        // 学习报告
        val studyReport = item.studyReportStepVO
        // The report entry carries the whole lesson bean rather than the step object.
        if (studyReport != null) {
            stepList.add(
                LessonItemEntity(item, 12)
            )
        }

        // The list is filled before the adapter is attached.
        stepAdapter.setList(stepList)
        stepRv.adapter = stepAdapter

        // 引导语
        val wordsGuideTv = holder.getView<TextView>(R.id.tvWordsGuide)
        // The text is set in both branches, so a blank guide still replaces old text.
        // updateExpandState later reads this text.
        if (item.wordsGuide.isNullOrBlank()) {
            wordsGuideTv.isVisible = false
            wordsGuideTv.text = item.wordsGuide
        } else {
            wordsGuideTv.isVisible = true
            wordsGuideTv.text = item.wordsGuide
        }

        // 展开收起
        val expandIv = holder.getView<ImageView>(R.id.ivExpand)
        val expand = holder.getView<View>(R.id.tvExpand)
        // Each tap flips the stored flag, so the choice persists on the bean.
        expand.setOnClickListener {
            item.expand = !item.expand
            updateExpandState(item.expand, expandIv, stepRv, wordsGuideTv)
        }
        val lessonView = holder.getView<ViewGroup>(R.id.cardViewLesson)
        lessonView.setOnClickListener {
            // A tap on the card only expands it, and does nothing if it is already expanded.
            if (item.expand) return@setOnClickListener
            item.expand = true
            updateExpandState(true, expandIv, stepRv, wordsGuideTv)
        }
        // Applies the stored state on every bind, so recycled rows match their item.
        updateExpandState(item.expand, expandIv, stepRv, wordsGuideTv)

        // 当前课次是最后一课
        if (item.isLastLesson) {
            // The last lesson gets a top-corner background shape. Every other lesson gets plain
            // white.
            holder.itemView.setBackgroundResource(R.drawable.shape_item_rect_top_corner_8)
        } else {
            holder.itemView.setBackgroundResource(com.baijiayun.blive.R.color.white)
        }
    }

    /**
     * When expanded, the steps are shown and the guide is hidden. When collapsed, the steps are
     * hidden and the guide is shown only if it has text. Otherwise the guide keeps its current
     * visibility, which bindLesson has already set to hidden for a blank guide.
     */
    fun updateExpandState(expand: Boolean, expandIv: ImageView, rv: RecyclerView, tvGuide: TextView) {
        if (expand) {
            expandIv.setImageResource(R.drawable.lesson_ic_expand)
            rv.isVisible = true
            tvGuide.isVisible = false
        } else {
            expandIv.setImageResource(R.drawable.lesson_ic_expand_gray)
            rv.isVisible = false
            if (tvGuide.text.isNullOrBlank().not()) {
                tvGuide.isVisible = true
            }
        }
    }
}
