/*
 * Holds one accompaniment audio item (URL, cover, duration, id, title, sort order, close and check
 * flags, subtitle) and moves it through a Parcel. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them. Each nullable number is written after a 0/1 presence int,
 * and booleans are written as ints.
 */
package com.galtefen.android.xike.tool.player

import android.os.Parcel
import android.os.Parcelable

data class AccompanyAudioBean(
    val audioUrl: String?,
    val coverUrl: String? = null,
    val duration: Long?,
    val id: Long? = null,
    val title: String? = null,
    val sortId: Int? = null,
    val isClose: Boolean = false,
    var isCheck: Boolean = false,
    //子标题
    val subTitle: String? = ""
) : Parcelable {
    /**
     * A presence int of 0 restores null, so a missing value stays missing instead of becoming 0.
     * For example, duration = null writes only 0, and the value read back is null.
     */
    constructor(parcel: Parcel) :this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readLong(),
        if (parcel.readInt()==0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readInt(),
        parcel.readInt()!=0,
        parcel.readInt()!=0,
        parcel.readString(),
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audioUrl)
        out.writeString(coverUrl)
        if (duration==null){
            out.writeInt(0)
        }else{
             // The presence flag 1 tells the reader that a long follows; duration 3000 writes 1
             // and then 3000.
             out.writeInt(1)
            out.writeLong(duration)
        }
        if (id==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(title)
        if (sortId==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(sortId)
        }

        // Booleans are stored as 1/0 and read back with readInt() != 0.
        out.writeInt(if (isClose) 1 else 0)
        out.writeInt(if (isCheck) 1 else 0)
        out.writeString(subTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, so this companion object
     * must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<AccompanyAudioBean> {
        override fun createFromParcel(parcel: Parcel): AccompanyAudioBean {
            return AccompanyAudioBean(parcel)
        }

        override fun newArray(size: Int): Array<AccompanyAudioBean?> {
            return arrayOfNulls(size)
        }
    }
}
