/*
 * Carries a single hasGetLesson flag, which is false when not supplied.
 */
package com.galtefen.android.xike.model.info

data class GetEmptyBean(
        val hasGetLesson: Boolean = false
)
