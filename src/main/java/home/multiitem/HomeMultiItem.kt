package home.multiitem

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Pairs any payload with an item type for a multi-type list adapter.
 */
class HomeMultiItem(
    var data: Any?,
    override val itemType: Int
) : MultiItemEntity {

    companion object
}
