/*
 * Plain data for one home-page banner, in which every field may be null.
 */
package com.galtefen.android.xike.model.home

data class HomePageBannerItem(
    val dataTag: String? = null,
    val type: String? = null,
    val coverPath: String? = null,//封面资源路径
    val link: String? = null
)
