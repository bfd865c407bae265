/*
 * Wraps two optional nested stat beans, which Gson maps from differently named JSON keys, and
 * passes them through a Parcel. Each nested bean is preceded by an int flag, 0 for absent and 1
 * for present, so the reader knows whether to call that bean's creator. Reading must follow the
 * write order exactly.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StatsInfoBean(
    @SerializedName("correctNotebookEntranceDto")
    val wrongBookStats: WrongBookStatsBean? = null,

    @SerializedName("preciseLearningEntranceDto")
    val practiceStats: PracticeStatsBean? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StatsInfoBean> {
            override fun newArray(size: Int): Array<StatsInfoBean?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): StatsInfoBean {
                return StatsInfoBean(
                    if (parcel.readInt() == 0) null else WrongBookStatsBean.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else PracticeStatsBean.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (wrongBookStats == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            wrongBookStats.writeToParcel(out, flags)
        }
        if (practiceStats == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            practiceStats.writeToParcel(out, flags)
        }
    }
}
