/*
 * Holds a voiced-book category and its detail list, and writes it to a Parcel. Each
 * VoicedBookDetailBean's fields are written inline in the same parcel. The Creator must read in
 * the same order as the writes.
 */
package com.galtefen.android.xike.model.home

import android.os.Parcel
import android.os.Parcelable

/**
 *  配音书的数据结构
 */
data class VoicedBookBean(val categoryTitle: String? = "",
                          val categorySubTitle: String? = "",
                          val listUrl: String? = "",
                          val list: List<VoicedBookDetailBean>? = null
                         ): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryTitle)
        out.writeString(categorySubTitle)
        out.writeString(listUrl)
        // The list is written as a presence flag, then a count, then each item. A null list (flag
        // 0) therefore stays distinct from an empty one (flag 1, size 0).
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VoicedBookBean> {
        override fun createFromParcel(parcel: Parcel): VoicedBookBean {
            // Each item is rebuilt with VoicedBookDetailBean.CREATOR, the reader for the inline
            // writeToParcel calls above.
            return VoicedBookBean(parcel.readString(), parcel.readString(),parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt().let { size -> ArrayList<VoicedBookDetailBean>(size).apply { for (i in 0 until size) add(VoicedBookDetailBean.CREATOR.createFromParcel(parcel)) } } )
        }

        override fun newArray(size: Int): Array<VoicedBookBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoicedBookBean> = Creator()
    }
}
