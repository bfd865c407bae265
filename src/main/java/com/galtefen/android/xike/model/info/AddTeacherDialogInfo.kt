/*
 * Carries three integer codes and a list of ResourceInfoBean records across Android Parcel
 * boundaries. writeToParcel and CREATOR.createFromParcel must keep the same field order: the three
 * ints, then the list length, then each bean's own parcel record.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class AddTeacherDialogInfo(
    val appCode: Int,
    val businessType: Int,
    val platformType: Int,
    val resourceInfos: List<ResourceInfoBean>
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            dest.writeInt(appCode)
            dest.writeInt(businessType)
            dest.writeInt(platformType)
            // The length goes before the beans so the reader knows how many records follow. For
            // two beans the parcel holds 2, then both records.
            dest.writeInt(resourceInfos.size)
            resourceInfos.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddTeacherDialogInfo> {
        override fun createFromParcel(parcel: Parcel): AddTeacherDialogInfo {
            return with(parcel) {
                val appCode = readInt()
                val businessType = readInt()
                val platformType = readInt()
                val resourceInfos = List(readInt()) {
                    ResourceInfoBean.CREATOR.createFromParcel(this@with)
                }

                AddTeacherDialogInfo(appCode, businessType, platformType, resourceInfos)
            }
        }

        override fun newArray(size: Int): Array<AddTeacherDialogInfo?> {
            return arrayOfNulls(size)
        }
    }
}
