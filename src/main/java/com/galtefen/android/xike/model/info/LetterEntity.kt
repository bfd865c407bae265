/*
 * Wraps a letter string as a parcelable PyEntity whose pinyin, equality and hashing all treat the
 * letter without regard to case.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
data class LetterEntity(
    val letter: String
) : PyEntity, Parcelable {

    override val pinyin: String
        get() = letter.lowercase(Locale.getDefault())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || LetterEntity::class.java != other.javaClass) return false
        return letter.equals((other as LetterEntity).letter, ignoreCase = true)
    }

    /**
     * Hashes the lowercased letter, so "A" and "a" share a hash as equals requires.
     */
    override fun hashCode(): Int {
        return letter.lowercase(Locale.getDefault()).hashCode()
    }

}
