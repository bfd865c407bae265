/*
 * One page of home content, with paging counters, a nullable item list and infinite-purchase
 * fields.
 */
package com.galtefen.android.xike.model.home

data class HomePageInfo(
    val hasInfinite: Boolean = false,
    val infinitePurchaseUrl: String = "",
    val currentPage: Long = 0,
    val pageSize: Long = 0,
    val totalSize: Long = 0,
    val isLast: Boolean = false,
    val content: MutableList<HomePageItem>? = null
)
