/*
 * Renders the mixed rows of the live-lesson list by registering one layout per numeric item type
 * and dispatching on the holder's view type in convert. Type 1 delegates to BookCardBinder and
 * type 7 to LiveLessonItemBinder. Type 8 builds a package header with a nested horizontal teacher
 * list, and type 5 only sets footer text. Type 4 has a layout but no branch in convert, so its
 * rows show the layout as inflated. The owning fragment is kept so live-lesson rows can be bound
 * against it.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson.live

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.info.BookBean
import com.galtefen.android.xike.model.info.LiveLessonBean
import com.galtefen.android.xike.model.info.LiveLessonData
import app.lesson.list.item.BookCardBinder
import app.lesson.list.item.LessonItemEntity
import app.lesson.list.item.live.LiveLessonItemBinder

class LiveLessonListAdapter(val fragment: LiveLessonListFragment) :
    BaseMultiItemQuickAdapter<LessonItemEntity, BaseViewHolder>() {

    init {
        // The type numbers must match the itemType values produced by LessonItemEntity and the
        // branches in convert below.
        addItemType(8, R.layout.item_lesson_package)
        addItemType(1, R.layout.item_book_card)
        addItemType(7, R.layout.item_live_lesson)
        addItemType(4, R.layout.item_lesson_head)
        addItemType(
            5,
            R.layout.item_lesson_package_footer
        )
    }

    /**
     * Defaults to a no-op. The current value is passed to BookCardBinder at bind time, so it must
     * be assigned before book rows are bound for clicks to reach the caller.
     */
    var onBookCardClickListener: ((BookBean) -> Unit) = { }

    override fun convert(holder: BaseViewHolder, item: LessonItemEntity) {
        val data = item.data
        when (holder.itemViewType) {
            1 -> {
                val binder = BookCardBinder()
                binder.bindItem(holder, data, onBookCardClickListener)
            }
            8 -> {
                // A type 8 row whose data is not LiveLessonData is left unbound and keeps whatever
                // the recycled view last showed.
                if (data is LiveLessonData) {
                    bindLessonPackage(holder, data)
                }
            }
            5 -> {
                holder.setText(R.id.tv_next_stage, R.string.next_stage)
            }
            7 -> {
                val binder = LiveLessonItemBinder()
                // The safe cast passes null when the row's data is not a LiveLessonBean.
                binder.bindLesson(fragment, holder, data as? LiveLessonBean)
            }
        }
    }

    private fun bindLessonPackage(helper: BaseViewHolder, data: LiveLessonData) {
        helper.setText(R.id.tv_title, data.packageName)
        val teacherList = helper.getView<RecyclerView>(R.id.rv_content)
        // A fresh layout manager and teacher adapter are created on every bind, so a recycled
        // holder never keeps the previous package's teacher list.
        teacherList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = LiveLessonTeacherAdapter()
        adapter.setList(data.liveTeacherVOList)
        teacherList.adapter = adapter
    }
}
