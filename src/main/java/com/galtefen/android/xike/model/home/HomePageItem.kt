package com.galtefen.android.xike.model.home

import com.galtefen.android.xike.model.Album

/**
 * 首页Item
 * */
data class HomePageItem (
    // 标识该数据项所在的页面tab
    val dataTag:String? = null,
    // 标识该数据项所在的页面
    val pageId:String? = null,
    // 板块标题
    val title: String? = null,
    // 板块子标题
    val titleShow: String? = null,
    // 该 item 的 id
    val itemId:String? = null,
    // 该 item 数据的类型
    val itemType: Int = 0,
    // 轮播图数据列表
    val items: List<HomePageBannerItem>? = null,
    // 专辑列表
    var albumList: List<Album>? = null,
    // 是否有更多
    val hasMore: Boolean = false,
    // 列数
    val column:Int = 0,
    // 点击"更多"的跳转地址
    var moreLink:String? = null,
    // "更多"按钮的文字
    var moreText:String? = null,
) {
    /**
     * itemType is compared with these values; the default 0 matches neither type.
     */
    companion object {
        // 轮播图
        const val ITEM_TYPE_BANNER = 1
        // 横向推荐列表item
        const val ITEM_TYPE_HORIZONTAL_RECOMMEND = 17
    }
}
