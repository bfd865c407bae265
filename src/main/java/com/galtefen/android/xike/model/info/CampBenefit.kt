/*
 * Pairs an int businessType with a non-null CampOrders list, parcelled as the int, the list size,
 * then each order via CampOrders.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class CampBenefit(val businessType: Int, val campOrders: List<CampOrders>) : Parcelable {
    /**
     * List(size) runs the lambda once per index, so each call consumes the next order from the
     * parcel; a size of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            List(parcel.readInt()) { CampOrders.CREATOR.createFromParcel(parcel) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(businessType)
        val campOrders = campOrders
        parcel.writeInt(campOrders.size)
        for (orders in campOrders) {
            orders.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CampBenefit> {
        override fun createFromParcel(parcel: Parcel): CampBenefit {
            return CampBenefit(parcel)
        }

        override fun newArray(size: Int): Array<CampBenefit?> {
            return arrayOfNulls(size)
        }
    }
}
