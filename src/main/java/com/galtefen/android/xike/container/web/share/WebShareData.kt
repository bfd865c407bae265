/*
 * Holds one web share request and lets it travel through a Parcel. writeToParcel writes the seven
 * strings in declaration order, then an int marker followed by the nested extra when one is
 * present. WebShareDataCreator reads them back in exactly that order, so the write and read sides
 * must change together.
 */
package com.galtefen.android.xike.container.web.share

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class WebShareData(
    val dest: String,
    val type: String,
    val title: String? = "",
    val desc: String? = "",
    val url: String? = "",
    val `data`: String? = "",
    val icon: String? = "",
    val extra: WebShareDataExt? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dest)
        out.writeString(type)
        out.writeString(title)
        out.writeString(desc)
        out.writeString(url)
        out.writeString(data)
        out.writeString(icon)
        // 0 means no extra. 1 means the extra's own fields follow directly.
        if (extra == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            extra.writeToParcel(out, flags)
        }
    }

    class WebShareDataCreator : Parcelable.Creator<WebShareData> {
        override fun createFromParcel(parcel: Parcel): WebShareData {
            // dest and type are read with !!, so a parcel carrying null in either slot throws
            // NullPointerException.
            return WebShareData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else WebShareDataExt.CREATOR.createFromParcel(parcel),

                )
        }

        override fun newArray(size: Int): Array<WebShareData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is how Android's Parcelable machinery
         * finds the creator.
         */
        @JvmField
        val CREATOR = WebShareDataCreator()
    }
}
