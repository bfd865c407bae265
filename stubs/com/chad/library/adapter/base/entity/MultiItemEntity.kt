// Stand-in for BRVAH 3 (see BaseQuickAdapter): an item that names its view type.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
