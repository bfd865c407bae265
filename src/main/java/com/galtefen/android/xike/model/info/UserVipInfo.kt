/*
 * Wraps an optional VipBean, which is null by default.
 */
package com.galtefen.android.xike.model.info

data class UserVipInfo(val infiniteVip: VipBean? = null)
