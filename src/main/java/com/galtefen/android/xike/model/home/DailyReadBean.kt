/*
 * Moves a category title and an optional list of DailyReadDetailBean entries through an Android
 * Parcel. writeToParcel writes the title, then a presence flag, then the count and each entry.
 * CREATOR reads these back in exactly that order, so the writer and reader must change together.
 */
package com.galtefen.android.xike.model.home

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class DailyReadBean(val categoryTitle: String? = "", val list: MutableList<DailyReadDetailBean>? = null) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryTitle)
        // A null list writes only flag 0 and comes back as null. An empty list writes 1 then 0 and
        // comes back as an empty list.
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach {
                // Each entry is written inline with no separator, so DailyReadDetailBean's field
                // order is part of this layout.
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Creator<DailyReadBean> = object : Creator<DailyReadBean> {
            override fun createFromParcel(parcel: Parcel): DailyReadBean {
                val title = parcel.readString()
                var detailBeanList: MutableList<DailyReadDetailBean>? = null
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    // The count just read is used as the initial capacity.
                    detailBeanList = ArrayList(count)
                    for (i in 0 until count) {
                        val detailBean = DailyReadDetailBean.CREATOR.createFromParcel(parcel)
                        detailBeanList.add(detailBean)
                    }
                }
                return DailyReadBean(title, detailBeanList)
            }

            override fun newArray(size: Int): Array<DailyReadBean?> = arrayOfNulls(size)
        }
    }
}
