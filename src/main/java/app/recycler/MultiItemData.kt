package app.recycler

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiItemData(
    private val data: Any?,
    private val itemType: Int
) : MultiItemEntity {

    fun getData(): Any? {
        return data
    }

    override fun getItemType(): Int {
        return itemType
    }

}
