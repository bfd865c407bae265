/*
 * A Parcelable record of a home dialog request and its HomeOperateBean resources, serialized by
 * hand. writeToParcel and CREATOR.createFromParcel go through the fields in one fixed order.
 * Non-string nullable values sit behind an int flag, 0 for null and 1 for present, which tells the
 * reader whether a value follows. Beans are written with their own writeToParcel but read back
 * through the parcelize-generated creator, so the two must agree on the bean layout.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class HomeDialogInfo(
    val uid: String?,
    val strategyId: Long?,
    val appCode: String?,
    val appVersion: String?,
    val mobileType: String?,
    val platformType: String?,
    val resourceType: String?,
    val resourceCode: String?,
    val resourceInfos: List<HomeOperateBean>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        // nullable values are preceded by a presence flag
        if (strategyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(strategyId)
        }
        parcel.writeString(appCode)
        parcel.writeString(appVersion)
        parcel.writeString(mobileType)
        parcel.writeString(platformType)
        parcel.writeString(resourceType)
        parcel.writeString(resourceCode)
        if (resourceInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many beans to read. An
            // empty list writes 1 then 0 and comes back as an empty list, not null.
            parcel.writeInt(resourceInfos.size)
            for (bean in resourceInfos) {
                bean.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion's name CREATOR becomes the static field that Android's Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<HomeDialogInfo> {
        override fun createFromParcel(parcel: Parcel): HomeDialogInfo {
            val uid = parcel.readString()
            // The flag must be read before the value. For example, a written 1 followed by 42L
            // reads back as 42, and a written 0 reads back as null with no long consumed.
            val strategyId: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
            val appCode = parcel.readString()
            val appVersion = parcel.readString()
            val mobileType = parcel.readString()
            val platformType = parcel.readString()
            val resourceType = parcel.readString()
            val resourceCode = parcel.readString()
            var resourceInfos: ArrayList<HomeOperateBean>? = null
            // This mirrors the writer: the flag comes first, then the size, then exactly that many
            // beans in order.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<HomeOperateBean>(size)
                for (i in 0 until size) {
                    list.add(parcelableCreator<HomeOperateBean>().createFromParcel(parcel))
                }
                resourceInfos = list
            }
            return HomeDialogInfo(
                uid,
                strategyId,
                appCode,
                appVersion,
                mobileType,
                platformType,
                resourceType,
                resourceCode,
                resourceInfos
            )
        }

        override fun newArray(size: Int): Array<HomeDialogInfo?> {
            return arrayOfNulls(size)
        }
    }
}
