/*
 * Holds a customer service QR code image URL, defaulting to empty.
 */
package com.galtefen.android.xike.model.info

data class CustomerServiceInfo(
    val qrcodeUrl: String? = ""
)
