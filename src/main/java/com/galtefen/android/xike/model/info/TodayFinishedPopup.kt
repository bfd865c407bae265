/*
 * Describes whether a popup for finishing today should show, with an optional check-in day count
 * and plan type, and carries it through a Parcel. It also adds a FlowService helper that builds a
 * JSON body and calls getTodayFinishedPopup.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable
import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.network.FlowService
import retrofit2.Response

data class TodayFinishedPopup(
    val totalCheckInDays: Int?,
    val showPopup: Boolean,
    val planType: Int?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TodayFinishedPopup> {
            override fun newArray(size: Int): Array<TodayFinishedPopup?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): TodayFinishedPopup {
                return TodayFinishedPopup(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        totalCheckInDays?.let {
            out.writeInt(1)
            out.writeInt(it)

        } ?: out.writeInt(0)
        out.writeInt(if (showPopup) 1 else 0)
        planType?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }
}

suspend fun FlowService.todayFinishedPopup(
    businessType: Int,
    lessonCampId: Long?,
    planType: Int,
): Response<ResponseInfo<TodayFinishedPopup>> {
    // Only one of campId or planType goes into the body. A non-null lessonCampId takes priority,
    // so planType is sent only when the camp id is null.
    val parameterBody = JsonObject().apply {
        addProperty("businessType", businessType)
        if (lessonCampId != null) {
            addProperty("campId", lessonCampId)
        } else {
            addProperty("planType", planType)
        }
    }
    return service.getTodayFinishedPopup(parameterBody)
}
