/*
 * Binds each live-lesson teacher entry to one list row. The row shows the teacher's name, a title
 * line that is hidden when there is no title, and a cover image. The cover is loaded from a WebP
 * form of the URL, with the same default drawable used as placeholder and on load failure.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson.live

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilImageCoil
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.info.LiveLessonTeacherBean
import app.util2.WebImageUrlHelper

class LiveLessonTeacherAdapter :
    BaseQuickAdapter<LiveLessonTeacherBean, BaseViewHolder>(
        R.layout.item_live_lesson_teacher
    ) {
    override fun convert(holder: BaseViewHolder, item: LiveLessonTeacherBean) {
        holder.setText(R.id.tvLiveTeacherName, item.liveTeacher)
        // The title is hidden when it is null, empty or only whitespace. Its text is still set
        // afterwards, so the view always holds this item's value whether or not it is shown.
        holder.setGone(
            R.id.tvLiveTeacherTitle,
            item.teacherTitle.isNullOrBlank()
        )
        holder.setText(R.id.tvLiveTeacherTitle, item.teacherTitle)
        val imageView = holder.getView<ImageView>(R.id.ivLiveTeacherCover)
        UtilImageCoil.load(imageView, WebImageUrlHelper.toWebpUrl(item.teacherCoverUrl),
        placeholder = R.mipmap.bg_live_teacher_default,
        errorImg = R.mipmap.bg_live_teacher_default)
    }
}
