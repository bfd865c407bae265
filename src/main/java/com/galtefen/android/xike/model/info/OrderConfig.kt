/*
 * Immutable url and name pair, compared by value.
 */
package com.galtefen.android.xike.model.info

data class OrderConfig(val url: String, val name: String)
