/*
 * Pairs an arbitrary payload with an item type so a multi-type adapter can choose its layout.
 */
package home.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

class DailyReadEntry(var data: Any?, override val itemType: Int) : MultiItemEntity {

    val rawItemType: Int
        get() = this.itemType

    companion object
}
