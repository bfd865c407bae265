/*
 * Carries three nullable strings for a camp and parcels them in declaration order; the Parcel
 * constructor reads them back in that same order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class Camp(val campId: String?, val campTitle: String?, val businessType: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(campId)
        parcel.writeString(campTitle)
        parcel.writeString(businessType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Camp> {
        override fun createFromParcel(parcel: Parcel): Camp {
            return Camp(parcel)
        }

        /**
         * Returns an array of nulls for callers to fill; Android uses it when unparcelling arrays
         * of Camp.
         */
        override fun newArray(size: Int): Array<Camp?> {
            return arrayOfNulls(size)
        }
    }
}
