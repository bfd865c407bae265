/*
 * Bundles DNS settings: two nullable provider configs, plus local host/IP entries and a host list,
 * both of which default to empty.
 */
package com.galtefen.android.xike.startup

import androidx.annotation.Keep

@Keep
data class DNSConfig(
    val tencentDNS: TencentDNS?,
    val volcanoDNS: VolcanoDNS?,
    val localDNSList: List<LocalDNSBean>? = listOf(),
    val httpDnsBlackHost : List<String>? = listOf(),
)
