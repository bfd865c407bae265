/*
 * Immutable settings record; all fields except name are nullable, and ttl has no default, so
 * callers must always pass it.
 */
package com.galtefen.android.xike.startup

import androidx.annotation.Keep

@Keep
data class TencentDNS(
  val enable: Boolean? = false,
  val enableUseExpiredIp: Boolean? = false,
  val enableCachedIp: Boolean? = false,
  val id: String? = "",
  val key: String? = "",
  val preDomains: List<String>? = emptyList(),
  val name: String = "Tencent",
  val ttl: Int?
)
