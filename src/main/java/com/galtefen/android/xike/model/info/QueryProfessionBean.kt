/*
 * Parcelable holder for a profession entry whose code, icon and name are all nullable strings.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class QueryProfessionBean(
    val code: String? = "", //码
    val icon: String? = "", //专业图标
    val name: String? = "", //名称
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueryProfessionBean> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here (code, icon, name) must match the three readString calls in Creator, because
     * a Parcel keeps no field names; a null field comes back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(icon)
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<QueryProfessionBean> {
        override fun createFromParcel(`in`: Parcel): QueryProfessionBean {
            return QueryProfessionBean(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
            )
        }

        override fun newArray(size: Int): Array<QueryProfessionBean?> {
            return arrayOfNulls(size)
        }
    }
}
