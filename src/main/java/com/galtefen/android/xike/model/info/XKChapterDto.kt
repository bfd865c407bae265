/*
 * Describes one chapter with text fields, an optional nested NCEChapterDto and two mutable book
 * fields, and makes it Parcelable. writeToParcel writes the eight strings, then a 0/1 flag with
 * the nested chapter info written inline after it, then the two book strings. createFromParcel
 * reads that same sequence back in the same order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class XKChapterDto(
    val chapterId: String? = "",
    val chapterNo: String? = "",
    val id: String? = "",
    val doneRate: String? = "",
    val status: String? = "",
    val subTitle: String? = "",
    val title: String? = "",
    val hrefUrl:String? = "",
    val lessChapterInfo: NCEChapterDto? = null,
    var bookLevel: String? = "",
    var bookTitle: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(chapterId)
        out.writeString(chapterNo)
        out.writeString(id)
        out.writeString(doneRate)
        out.writeString(status)
        out.writeString(subTitle)
        out.writeString(title)
        out.writeString(hrefUrl)
        // 0 marks a missing chapter info, 1 a present one followed by its data
        out.apply {
            if (lessChapterInfo == null){
                writeInt(0)
            }else{
                writeInt(1)
                // The nested object writes its seven strings straight into this parcel, so the
                // reader must consume them here, before bookLevel.
                lessChapterInfo.writeToParcel(this,flags)
            }
        }
        out.writeString(bookLevel)
        out.writeString(bookTitle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XKChapterDto> {
            // Kotlin evaluates constructor arguments left to right, so each read lines up with its
            // matching write. When the info is missing, the stream holds only 0 at that point and
            // the reader goes straight on to bookLevel.
            override fun createFromParcel(parcel: Parcel): XKChapterDto {
                return XKChapterDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else NCEChapterDto.CREATOR.createFromParcel(
                        parcel
                    ),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<XKChapterDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
