/*
 * Pairs a host name with an IP; DNSConfig.localDNSList holds these.
 */
package com.galtefen.android.xike.startup

import androidx.annotation.Keep

@Keep
data class LocalDNSBean(
    val host: String,
    val ip: String,
)
