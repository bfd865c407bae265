/*
 * Parcelable benefit record with an optional expiry time, an optional effective flag and three
 * optional strings. Each nullable primitive is preceded by an int presence flag, and CREATOR reads
 * the values in the order they were written.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class VipBenefit(
        val expireDate: Long?, val effective: Boolean?, val level: String? = "",
        val spuId: String? = "",
        val categoryId: String? = ""
) : Parcelable{

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (expireDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(expireDate)
        }
        // Effective becomes ints: true writes 1 and 1, false writes 1 and 0, and null writes only
        // 0.
        if (effective == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (effective) 1 else 0)
        }
        dest.writeString(level)
        dest.writeString(spuId)
        dest.writeString(categoryId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipBenefit> = object : Parcelable.Creator<VipBenefit> {
            // Arguments are evaluated left to right, so each inline read consumes the parcel in
            // write order.
            override fun createFromParcel(source: Parcel): VipBenefit = VipBenefit(
                    if (source.readInt() == 0) null else source.readLong(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<VipBenefit?> = arrayOfNulls(size)
        }
    }
}
