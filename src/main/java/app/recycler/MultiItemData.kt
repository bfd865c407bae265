/*
 * Pairs any payload with the view type a multi-type adapter switches on.
 */
package app.recycler

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiItemData(
    private val data: Any?,
    override val itemType: Int
) : MultiItemEntity {

    fun getData(): Any? {
        return data
    }

}
