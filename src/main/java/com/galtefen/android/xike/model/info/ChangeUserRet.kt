/*
 * Parcels a single status flag as an int, 1 for true and 0 for false, and rebuilds it through
 * Creator.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class ChangeUserRet(
    val status: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (status) 1 else 0)
    }

    class Creator : Parcelable.Creator<ChangeUserRet> {

        /**
         * Any nonzero int reads back as true, so only 0 maps to false.
         */
        override fun createFromParcel(parcel: Parcel): ChangeUserRet =
            ChangeUserRet(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ChangeUserRet?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeUserRet> = Creator()
    }
}
