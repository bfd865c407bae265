/*
 * Carries a lesson list response, with its heading texts, picture URL and the last camp and lesson
 * IDs, and flattens it to and from a Parcel.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class XKLessonRespDto(
    val bookHeadLine: String = "",
    val bookSubLine: String = "",
    val headPictUrl: String = "",
    val lastCampId: String? = "",
    val lastLessonId: String? = "",
    val list: List<XKLessonDto?>
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookHeadLine)
        dest.writeString(bookSubLine)
        dest.writeString(headPictUrl)
        dest.writeString(lastCampId)
        dest.writeString(lastLessonId)
        dest.writeTypedList(list)
    }

    companion object CREATOR : Parcelable.Creator<XKLessonRespDto> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them. The first three use !!
         * because they were written from non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): XKLessonRespDto {
           return XKLessonRespDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                ArrayList<XKLessonDto>().apply{
                    // Fills the new empty list in place, using XKLessonDto.CREATOR for each
                    // element.
                    parcel.readTypedList(this,
                        XKLessonDto.CREATOR)
                }
            )
        }

        override fun newArray(size: Int): Array<XKLessonRespDto?> {
            return arrayOfNulls(size)
        }
    }
}
