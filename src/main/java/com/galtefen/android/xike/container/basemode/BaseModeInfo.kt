/*
 * Holds the category sections and the banner list of one base-mode response; either one is null
 * when the payload leaves it out.
 */
package com.galtefen.android.xike.container.basemode

import androidx.annotation.Keep
import com.galtefen.android.xike.container.ting.HomePageCategoryInfoBean
import com.galtefen.android.xike.model.info.BannerInfo

@Keep
data class BaseModeInfo(
    val categoryList: ArrayList<HomePageCategoryInfoBean>? = null,
    val bannerList: List<BannerInfo>? = null
)
