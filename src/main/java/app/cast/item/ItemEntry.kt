/*
 * Pairs an item type with untyped data for multi-type list adapters.
 */
package app.cast.item

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *@desc: item数据的实体类，包含item类型和数据两部分，数据可以自定义类型
 **/
class ItemEntry(val data: Any?, override val itemType: Int) : MultiItemEntity {
    companion object {
    }
}
