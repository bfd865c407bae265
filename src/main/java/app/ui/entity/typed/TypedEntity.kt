/*
 * Pairs any data with a view type, which can change after creation, exposed as itemType.
 */
package app.ui.entity.typed

import com.chad.library.adapter.base.entity.MultiItemEntity

class TypedEntity(var data: Any?, var type: Int) : MultiItemEntity {

    companion object {}

    override val itemType: Int
        get() = type

}
