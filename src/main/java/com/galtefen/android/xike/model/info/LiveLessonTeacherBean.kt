/*
 * Holds a live lesson's teacher name, cover URL, id and title, and makes them Parcelable so they
 * can travel in a Bundle or Intent. writeToParcel writes the four strings in declaration order,
 * and the Parcel constructor reads them back in that same order, so both must change together.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class LiveLessonTeacherBean(
        val liveTeacher: String? = "",
        val teacherCoverUrl: String? = "",
        val teacherId: String? = "",
        val teacherTitle: String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveLessonTeacherBean> {
            override fun createFromParcel(parcel: Parcel): LiveLessonTeacherBean {
                return LiveLessonTeacherBean(parcel)
            }

            override fun newArray(size: Int): Array<LiveLessonTeacherBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fields are read by position; a null that was written comes back as null here, not as the
     * empty-string default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(liveTeacher)
        parcel.writeString(teacherCoverUrl)
        parcel.writeString(teacherId)
        parcel.writeString(teacherTitle)
    }

    override fun describeContents(): Int {
        return 0
    }
}
