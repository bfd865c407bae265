package com.galtefen.android.xike.model.info

// 86 is China's international calling code
fun Int?.isChinaInner(): Boolean {
    // True only for a non-null 86; a null receiver gives false.
    return this != null && 86 == this
}
