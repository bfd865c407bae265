/*
 * Holds one album's fields as an immutable value and moves it between Android components through a
 * Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them. Each
 * nullable number travels as an int presence flag, followed by the value only when the flag is
 * nonzero, so the two methods must change together.
 */
package com.galtefen.android.xike.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Album(
    val albumId: Long = 0,
    val albumUid: Long = 0,
    val albumType: Int? = null,
    val coverPath: String? = null,
    val userName: String? = null,
    val labelType: Int? = null,
    val playCount: Long? = null,
    val shortIntro: String? = null,
    val sourceId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val payType: Int = VIP_TYPE_FREE,
    val trackCount: Int? = null,
    val status: Int? = null,
    val isSubscibe: Int? = null
) : Parcelable {

    /**
     * Codes for payType; when payType is not given, the constructor default makes it
     * VIP_TYPE_FREE.
     */
    companion object {
        /**
         * 免费
         */
        const val VIP_TYPE_FREE = 0

        /**
         * vip
         */
        const val VIP_TYPE_VIP = 1

        /**
         * 付费
         */
        const val VIP_TYPE_PAY = 2

        /**
         * vip和pay
         */
        const val VIP_TYPE_VIP_AND_PAY = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel): Album {
                return Album(parcel)
            }

            override fun newArray(size: Int): Array<Album?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in writeToParcel's order. For a nullable number it reads the flag first: flag 0 gives
     * null and reads nothing more, while flag 1 then reads the Int or Long. String fields rely on
     * readString returning null for a null that was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt().let { if(it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if(it == 0) null else parcel.readInt() },
        parcel.readInt().let { if(it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt().let { if(it == 0) null else parcel.readInt() },
        parcel.readInt().let { if(it == 0) null else parcel.readInt() },
        parcel.readInt().let { if(it == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(albumId)
        parcel.writeLong(albumUid)
        // Writes 1 and then the value when it is present. When it is absent, the chained also
        // receives null and writes only 0. So an albumType of 5 becomes 1, 5, and null becomes 0.
        albumType?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }.also { if(it == null) parcel.writeInt(0) }
        parcel.writeString(coverPath)
        parcel.writeString(userName)
        labelType?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }.also { if(it == null) parcel.writeInt(0) }
        playCount?.also {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }.also { if(it == null) parcel.writeInt(0) }
        parcel.writeString(shortIntro)
        parcel.writeString(sourceId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        // payType is non-null, so it is written bare with no presence flag, matching the plain
        // readInt in the constructor.
        parcel.writeInt(payType)
        trackCount?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }.also { if(it == null) parcel.writeInt(0) }
        status?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }.also { if(it == null) parcel.writeInt(0) }
        isSubscibe?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }.also { if(it == null) parcel.writeInt(0) }

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

}
