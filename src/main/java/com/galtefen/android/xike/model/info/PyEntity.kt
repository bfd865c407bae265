package com.galtefen.android.xike.model.info

/**
 * Implemented by items that expose a pinyin string, which may be null.
 */
interface PyEntity {
    fun getPinyin(): String?
}
