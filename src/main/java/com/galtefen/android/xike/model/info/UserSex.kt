/*
 * String codes for sex: "1" for MAN and "2" for WOMAN.
 */
package com.galtefen.android.xike.model.info

object UserSex {
    const val MAN: String = "1"
    const val WOMAN: String = "2"
}
