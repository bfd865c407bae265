package app.list.section

import com.chad.library.adapter.base.entity.SectionEntity

// -99: header item, -100: normal item
val SectionEntity.itemViewType: Int
    get() = if (isHeader) -99 else -100
