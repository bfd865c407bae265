/*
 * Wraps a single nullable currency string as a Parcelable; writeToParcel and CREATOR move that one
 * value through a Parcel.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class PersonInfo(
    val currency: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonInfo> {
        /**
         * A null currency written to the parcel comes back as null, not as the empty default.
         */
        override fun createFromParcel(parcel: Parcel): PersonInfo {
            return PersonInfo(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PersonInfo?> {
            return arrayOfNulls(size)
        }
    }
}
