/*
 * Describes a book with its metadata strings and an optional list of chapters, and makes it
 * Parcelable. writeToParcel writes nine strings and then the chapter list, and each chapter uses
 * XKChapterDto's own parcel format. createFromParcel mirrors that layout step by step, so any
 * change to one side must also be made on the other.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class XKLessonDto(
    val bookId: String? = "",
    val status: String? = "",
    val chapterNum: String? = "",
    val cover: String? = "",
    val level: String? = "",
    val subTitle: String? = "",
    val title: String? = "",
    val wordNum: String? = "",
    val desc: String? = "",
    val chapters: List<XKChapterDto?>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.bookId)
        out.writeString(this.status)
        out.writeString(this.chapterNum)
        out.writeString(this.cover)
        out.writeString(this.level)
        out.writeString(this.subTitle)
        out.writeString(this.title)
        out.writeString(this.wordNum)
        out.writeString(this.desc)
        // list presence flag, then size and a presence flag before each chapter
        out.let {
            if (this.chapters == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // The count tells the reader how many chapter entries follow. For a list [a, null]
                // the stream is 1, 2, 1, a's fields, 0.
                out.writeInt(this.chapters.size)
                this.chapters.forEach {
                    if(it == null){
                        out.writeInt(0)
                    }else{
                        out.writeInt(1)
                        it.writeToParcel(out,flags)
                    }
                }
            }
        }
    }

    companion object{
        @JvmField
        val CREATOR = object :Parcelable.Creator<XKLessonDto>{
            override fun createFromParcel(parcel: Parcel): XKLessonDto {
                return XKLessonDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.let {
                        // A 0 flag restores a null list. This differs from an empty list, which is
                        // written as 1 followed by size 0.
                        if(it.readInt() == 0){
                            null
                        }else{
                            val size = it.readInt()
                             // The stored size is used as the initial capacity, and the result is
                             // an ArrayList whatever list type was written.
                             val chapterList = ArrayList<XKChapterDto?>(size)
                           for (index in 0 until size){
                               // Each entry's own flag decides between adding null and reading a
                               // full nested chapter, so list positions and null entries are kept.
                               if(it.readInt() == 0){
                                   chapterList.add(null)
                               }else{
                                   chapterList.add(XKChapterDto.CREATOR.createFromParcel(it))
                               }
                           }
                            chapterList
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<XKLessonDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
