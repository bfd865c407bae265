/*
 * Plain value holder of three strings that default to empty, "0" and "0".
 */
package com.galtefen.android.xike.model.info

data class UserLessonLevel(val xkctp: String = "", val xksc: String = "0", val xkxgn: String = "0")
