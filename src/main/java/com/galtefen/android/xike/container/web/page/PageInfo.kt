/*
 * Describes a page to open, with integer flags for the head bar and for closing the current page.
 */
package com.galtefen.android.xike.container.web.page

import androidx.annotation.Keep

@Keep
data class PageInfo(
  val url: String? = "",
  val showHeadBar: Int = 0,
  val name: String?,
  val closeCurrentPage: Int = 0,
)
