/*
 * Holds seven optional text fields for a chapter and turns them into an Android Parcel and back,
 * so instances can travel in Intents or Bundles. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class NCEChapterDto(
    val bookType: String? = "",
    val contentType: String? = "",
    val doneRate: String? = "",
    val eduCampus: String? = "",
    val exercisesNum: String? = "",
    val lessonDay: String? = "",
    val lessonType: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor order. A null string is written as a null marker, so a null
     * field comes back as null rather than as the empty default.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bookType)
        out.writeString(contentType)
        out.writeString(doneRate)
        out.writeString(eduCampus)
        out.writeString(exercisesNum)
        out.writeString(lessonDay)
        out.writeString(lessonType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NCEChapterDto> {
            override fun createFromParcel(parcel: Parcel): NCEChapterDto {
                return NCEChapterDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<NCEChapterDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
