/*
 * Holds the constant 1 that flags coexisting main and secondary accounts.
 */
package com.galtefen.android.xike.model.info

object DoubleAccountFlag {
    const val FLAG_DOUBLE_ACCOUNT = 1 // 是否同时存在大小号
}
