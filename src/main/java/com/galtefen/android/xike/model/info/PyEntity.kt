package com.galtefen.android.xike.model.info

/**
 * Implemented by items that expose a pinyin string.
 */
interface PyEntity {
    val pinyin: String
}
