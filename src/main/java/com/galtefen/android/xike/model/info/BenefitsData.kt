/*
 * Groups a uid with optional VipBenefit and CampBenefit lists and parcels them, handing each
 * element to its own type's writeToParcel and CREATOR. Reading must mirror writing exactly: the
 * uid, then for each list a flag, its size and its elements.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class BenefitsData(
        val uid: String? = "",
        val vipBenefit: List<VipBenefit>? = null,
        val campBenefit: List<CampBenefit>? = null
) : Parcelable {
    // Each list is preceded by a presence flag (0 = null), then its size and the elements.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { VipBenefit.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { CampBenefit.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        // Copying the property into a local lets the compiler smart-cast it to non-null inside the
        // else branch.
        val vipBenefit = vipBenefit
        if (vipBenefit == null) {
            // Flag 0 alone marks null; no size follows, so the reader skips the size read.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(vipBenefit.size)
            for (benefit in vipBenefit) {
                benefit.writeToParcel(parcel, flags)
            }
        }
        val campBenefit = campBenefit
        if (campBenefit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes flag 1 and size 0, so it comes back as an empty list, not null.
            parcel.writeInt(campBenefit.size)
            for (benefit in campBenefit) {
                benefit.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BenefitsData> {
        override fun createFromParcel(parcel: Parcel): BenefitsData {
            return BenefitsData(parcel)
        }

        override fun newArray(size: Int): Array<BenefitsData?> {
            return arrayOfNulls(size)
        }
    }
}
