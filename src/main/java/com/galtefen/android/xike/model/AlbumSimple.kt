/*
 * Carries a shorter album summary through a Parcel. Nullable numbers use the same flag-then-value
 * scheme as Album, and reading and writing follow one fixed field order.
 */
package com.galtefen.android.xike.model

import android.os.Parcel
import android.os.Parcelable

data class AlbumSimple(
    val albumId: Long? = null,
    val title: String? = null,
    val shortName: String? = null,
    val coverPath: String? = null,
    val playCount: Long? = null,
    val recommendReason: String? = null,
    val groupCode: String? = null,
    val labelType: Int? = null
) : Parcelable {
    /**
     * Each read mirrors one write in writeToParcel. For albumId, playCount and labelType, a zero
     * flag yields null without consuming a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if(it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if(it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if(it == 0) null else parcel.readInt() }
    )

    /**
     * Every field here can be null: numbers get a 1 or 0 flag, and strings go through writeString.
     * So an AlbumSimple built with all defaults writes 0, three null strings, 0, two null strings,
     * then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        albumId?.also {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }.also { if(it == null) parcel.writeInt(0) }
        parcel.writeString(title)
        parcel.writeString(shortName)
        parcel.writeString(coverPath)
        playCount?.also {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }.also { if(it == null) parcel.writeInt(0) }
        parcel.writeString(recommendReason)
        parcel.writeString(groupCode)
        labelType?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }.also { if(it == null) parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlbumSimple> {
            override fun createFromParcel(parcel: Parcel): AlbumSimple {
                return AlbumSimple(parcel)
            }

            override fun newArray(size: Int): Array<AlbumSimple?> {
                return arrayOfNulls(size)
            }
        }
    }

}
