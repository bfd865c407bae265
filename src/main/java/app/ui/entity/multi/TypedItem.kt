/*
 * Wraps any data object with a fixed view type that a multi-type adapter reads as itemType.
 */
package app.ui.entity.multi

import com.chad.library.adapter.base.entity.MultiItemEntity

class TypedItem(var data: Any?, val type: Int) :
    MultiItemEntity {
    companion object {}

    override val itemType: Int
        get() = type
}
