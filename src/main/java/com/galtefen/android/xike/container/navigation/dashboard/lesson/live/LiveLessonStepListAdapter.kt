/*
 * Binds the rows of a live lesson's step list. View types 9, 10 and 12 share one layout and type
 * 11 uses another. convert first sets the connector lines and top margin from the row's position.
 * It then dispatches on view type to a binder, which checks the data's class before binding. Each
 * binder styles the button from the step state and installs a fast-click-guarded listener that
 * opens a live room, a playback room or a web page. Two click paths write the owning fragment's
 * shouldReload flag.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics.LessonTracker
import app.lesson.list.item.LessonItemEntity
import app.util2.WebImageUrlHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R as LibR
import com.talreto.common.android.lib.util.UtilFastClick
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.info.LiveLessonBean
import com.galtefen.android.xike.model.info.LiveLessonCommonStepInfo
import com.galtefen.android.xike.tool.BJYHelper

class LiveLessonStepListAdapter(private val fragment: LiveLessonListFragment) :
    BaseMultiItemQuickAdapter<LessonItemEntity, BaseViewHolder>() {

    init {
        // 9: common step, 10: enter-class step, 12: study report step, 11: live lesson
        addItemType(9, R.layout.item_live_lesson_step)
        addItemType(10, R.layout.item_live_lesson_step)
        addItemType(12, R.layout.item_live_lesson_step)
        addItemType(11, R.layout.item_live_lesson_live)
    }

    /**
     * Both states of each view are set on every bind because holders are recycled. A row that
     * moves away from position 0 must get its top line and larger margin back.
     */
    override fun convert(holder: BaseViewHolder, item: LessonItemEntity) {
        val container = holder.getView<ViewGroup>(R.id.container)
        val layout = container.layoutParams as ViewGroup.MarginLayoutParams

        val data = item.data

        // The first row hides the top connector and gets margin_12. Every other row shows the
        // connector and gets margin_28.
        if (holder.layoutPosition == 0) {
            holder.setGone(R.id.line_top, true)
            layout.topMargin = UtilResource.getDimensionPixelSize(LibR.dimen.margin_12)
        } else {
            holder.setGone(R.id.line_top, false)
            layout.topMargin = UtilResource.getDimensionPixelSize(LibR.dimen.margin_28)
        }
        // Reassigning layoutParams makes the view apply the changed margin. Mutating the object
        // alone does not request a new layout.
        container.layoutParams = layout

        // The last row hides its bottom connector, so a one-row list hides both lines.
        if (holder.layoutPosition == this.data.size - 1) {
            holder.setGone(R.id.line_bottom, true)
        } else {
            holder.setGone(R.id.line_bottom, false)
        }

        when (holder.itemViewType) {
            9,
            10 -> {
                if (data is LiveLessonCommonStepInfo) {
                    bindCommonStep(holder, data)
                }
            }

            12 -> {
                if (data is LiveLessonBean) {
                    bindReportStep(holder, data)
                }
            }

            11 -> {
                if (data is LiveLessonBean) {
                    bindLiveLesson(holder, data)
                }
            }
        }
    }

    /**
     * Called from the type 11 button. Based on liveStatus, it enters the room, shows a toast or
     * opens playback. A chapter click is tracked on every path except a blocked fast click and an
     * unlisted status.
     */
    private fun enterLive(context: Context, bean: LiveLessonBean) {
        if (UtilFastClick.isFastClick()) {
            return
        }

        // live status: 1 not started, 2 living, 3 finished
        when (bean.liveStatus) {
            // A not-yet-started lesson still enters the room when canEnterLive allows it.
            // Otherwise a toast is shown and the click is tracked under a different label.
            1 -> {
                if (bean.canEnterLive()) {
                    LessonTracker.trackChapterButtonClick(bean.liveTitle, "进入直播间", bean.liveStatus)
                    BJYHelper.enterRoom(context, bean.roomId, bean.partnerKey, bean.liveBroadcastClassType)
                } else {
                    UtilToast.showSafe(UtilResource.getString(R.string.toast_live_lesson_cannot_enter_yet), context)
                    LessonTracker.trackChapterButtonClick(bean.liveTitle, "进入直播间（未开始）", bean.liveStatus)
                }
            }

            2 -> {
                LessonTracker.trackChapterButtonClick(bean.liveTitle, "进入直播间", bean.liveStatus)
                BJYHelper.enterRoom(
                    context, bean.roomId, bean.partnerKey, bean.liveBroadcastClassType
                )
            }
            // The replay click is tracked before the room id and replay token are checked, so a
            // missing replay still counts as a click. shouldReload is set only when playback is
            // actually opened.
            3 -> {
                LessonTracker.trackChapterButtonClick(bean.liveTitle, "查看回放", bean.liveStatus)

                if (bean.roomId.isNullOrBlank() || bean.replayToken.isNullOrBlank()) {
                    UtilToast.showSafe(UtilResource.getString(R.string.toast_live_lesson_replay_empty), context)
                    return
                }
                fragment.shouldReload = true

                BJYHelper.enterPlaybackRoom(context, bean.roomId, bean.replayToken, bean.liveBroadcastClassType)
            }
            else -> {}
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindLiveLesson(holder: BaseViewHolder, bean: LiveLessonBean) {
        // The title is always the fixed live lesson string, not the bean's own title.
        holder.setText(R.id.tv_title, R.string.page_title_live_lesson)

        val btn = holder.getView<TextView>(R.id.btn_step_status)
        val time = holder.getView<TextView>(R.id.tv_time)

        // Takes the second space-separated token of liveTimeRange, so "A B C" shows "B". Statuses
        // 1 and 3 add a suffix after two spaces.
        val array = bean.liveTimeRange.split(" ")
        val date = array[1]
        // Only status 2 shows the add-lesson and material buttons. For an unlisted status, the
        // time, button style and visibility are left as the recycled view had them.
        when (bean.liveStatus) {
            1 -> {
                time.text = "$date  未开始"
                btn.setText(R.string.label_live_lesson_enter)
                if (bean.canEnterLive()) {
                    btn.setBackgroundResource(R.drawable.shape_btn_blue_solid_bg)
                    btn.setTextColor(Color.WHITE)
                } else {
                    btn.setBackgroundResource(R.drawable.shape_btn_line_bg)
                    btn.setTextColor(UtilResource.getColor(R.color.color_line))
                }
                /*直播未开始时，不显示查看讲义和添加课程*/
                holder.setGone(R.id.btn_add_lesson, true)
                holder.setGone(R.id.btn_look_material, true)
            }

            2 -> {
                time.text = "$date"
                btn.setText(R.string.label_live_lesson_enter)
                btn.setBackgroundResource(R.drawable.shape_btn_blue_solid_bg)
                btn.setTextColor(Color.WHITE)
                holder.setGone(R.id.btn_add_lesson, false)
                holder.setGone(R.id.btn_look_material, false)
            }

            3 -> {
                time.text = "$date  已结束"
                btn.setText(R.string.label_live_lesson_replay)
                btn.setBackgroundResource(R.drawable.shape_btn_blue_bg)
                btn.setTextColor(UtilResource.getColor(R.color.white))

                /*直播结束时，不显示查看讲义和添加课程*/
                holder.setGone(R.id.btn_add_lesson, true)
                holder.setGone(R.id.btn_look_material, true)

            }
        }

        // The listener is replaced on every bind, so a recycled view always acts on the bean it
        // now shows.
        btn.setOnClickListener {
            enterLive(context, bean)
        }
    }

    /**
     * Renders a type 9 or 10 step. The done marker shows only when stepStatus is "3", and the
     * button is styled active or greyed according to canClick.
     */
    private fun bindCommonStep(holder: BaseViewHolder, info: LiveLessonCommonStepInfo) {

        // With no step, the row keeps whatever title, cover and listener a recycled view already
        // had.
        val step = info.step ?: return

        holder.setText(R.id.tv_title, step.stepName)
        holder.setText(R.id.btn_step_status, R.string.label_live_lesson_step_go)

        UtilImageCoil.load(
            holder.getView<ImageView>(R.id.iv_cover), WebImageUrlHelper.toWebpUrl(step.stepCoverUrl),
            placeholder = R.drawable.bg_live_lesson_enter,
            error = R.drawable.bg_live_lesson_enter
        )

        // step status "3": done
        holder.setGone(R.id.iv_step_done, step.stepStatus != "3")

        val btn = holder.getView<TextView>(R.id.btn_step_status)

        btn.setOnClickListener {

            if (UtilFastClick.isFastClick()) {
                return@setOnClickListener
            }

            if (step.canClick) {
                openStepLink(info)
                // After the link opens, shouldReload is cleared unless the step sets needRefresh.
                // In that case the flag is left unchanged.
                if (!step.needRefresh){
                    fragment.shouldReload = false
                }
            } else {
                UtilToast.showSafe(step.clickToast ?: "", context)
            }
        }
        if (step.canClick) {
            btn.setBackgroundResource(R.drawable.shape_btn_blue_bg)
            btn.setTextColor(UtilResource.getColor(R.color.white))
        } else {
            btn.setBackgroundResource(R.drawable.shape_btn_line_bg)
            btn.setTextColor(UtilResource.getColor(R.color.color_line))
        }
    }

    /**
     * Renders a type 12 row from studyReportStepVO with a fixed local cover. Both the click action
     * and the active button style depend on cmsLessonState being 3.
     */
    private fun bindReportStep(holder: BaseViewHolder, bean: LiveLessonBean) {
        val work = bean.studyReportStepVO ?: return

        holder.setText(R.id.tv_title, work.stepName)
        holder.setText(R.id.btn_step_status, R.string.label_live_lesson_step_go)
        holder.setImageResource(R.id.iv_cover, R.drawable.bg_live_lesson_enter)

        val btn = holder.getView<TextView>(R.id.btn_step_status)

        btn.setOnClickListener {
            if (UtilFastClick.isFastClick()) {
                return@setOnClickListener
            }

            // lesson state 3: report open
            if (work.cmsLessonState == 3) {
                // The context is cast with as?, so a non-Activity context reaches Navigator.toH5
                // as null. The report page opens with needLogin set to false.
                Navigator.toH5(context as? Activity, work.reportUrl ?: "", needLogin = false)
            } else {
                UtilToast.showSafe(UtilResource.getString(R.string.toast_live_lesson_not_open), context)
            }
        }
        if (work.cmsLessonState == 3) {
            btn.setBackgroundResource(R.drawable.shape_btn_blue_bg)
            btn.setTextColor(UtilResource.getColor(R.color.white))
        } else {
            btn.setBackgroundResource(R.drawable.shape_btn_line_bg)
            btn.setTextColor(UtilResource.getColor(R.color.color_line))
        }
    }

    private fun openStepLink(info: LiveLessonCommonStepInfo) {
        // A missing step or jumpLink is sent as an empty URL. needLogin is left at
        // Navigator.toH5's default.
        Navigator.toH5(context as? Activity, info.step?.jumpLink ?: "")
    }



}
