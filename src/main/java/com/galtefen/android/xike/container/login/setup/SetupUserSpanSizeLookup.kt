package com.galtefen.android.xike.container.login.setup

import androidx.recyclerview.widget.GridLayoutManager
import app.ui.entity.multi.TypedItem

class SetupUserSpanSizeLookup(private val list: List<TypedItem>) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Positions past the end of the list get no item and fall back to one column.
        val item = list.getOrNull(position)
        // Title rows (type 1) take the full width of the 3-column grid.
        if (item?.type == 1) {
            return 3
        }
        return 1
    }
}
