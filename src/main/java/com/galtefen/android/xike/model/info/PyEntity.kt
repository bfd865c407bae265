package com.galtefen.android.xike.model.info

/**
 * Implemented by items that expose a pinyin string (the list sorts and groups by it).
 */
interface PyEntity {
    val pinyin: String
}
