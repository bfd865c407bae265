// Stand-in for BRVAH 3 (see BaseQuickAdapter): asks for the next page.
package com.chad.library.adapter.base.listener

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
