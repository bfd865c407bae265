/*
 * Immutable settings record with two more flags than TencentDNS; every field has a default, so
 * no-argument construction works.
 */
package com.galtefen.android.xike.startup

import androidx.annotation.Keep

@Keep
data class VolcanoDNS(
  val enable: Boolean? = false,
  val enableUseExpiredIp: Boolean? = false,
  val enableCachedIp: Boolean? = false,
  val enableHttpDnsPrefer: Boolean? = true,
  val enableHttps: Boolean? = false,
  val id: String? = "",
  val key: String? = "",
  val preDomains: List<String>? = emptyList(),
  val name: String = "Volcano",
  val ttl: Int? = 1000,
)
