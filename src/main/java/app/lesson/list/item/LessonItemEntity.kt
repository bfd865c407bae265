/*
 * Pairs any row payload with its item type for a multi-type adapter.
 */
package app.lesson.list.item

import com.chad.library.adapter.base.entity.MultiItemEntity

class LessonItemEntity(var data: Any?, override val itemType: Int) : MultiItemEntity {

    companion object
}
