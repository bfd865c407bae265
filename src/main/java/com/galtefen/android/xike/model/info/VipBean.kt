/*
 * Plain VIP status holder in which every field is nullable.
 */
package com.galtefen.android.xike.model.info

data class VipBean(
        val purchaseUrl: String? = "",
        val hasInfinite: Boolean? = false,
        val effective: Boolean? = false,
        val expireDate: Long? = null
)
