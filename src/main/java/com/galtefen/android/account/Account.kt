/*
 * Carries account state between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order. The optional BasicInfo
 * is handed to its own writer and creator. Booleans travel as ints, and a leading int flag marks
 * whether basicInfo is present.
 */
package com.galtefen.android.account

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Account(
        val id: Long = 0,
        val phone: String? = "",
        val isOperator: Boolean = false,
        /**
         * 是否允许使用预览版
         */
        val isPreviewModeEnabled: Boolean = false,

        /**
         * 用户是否为联通免流账号
         */
        val isUnicomFreeFlowAccount: Boolean = false,

        val basicInfo: BasicInfo? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(phone)
        parcel.writeInt(if (isOperator) 1 else 0)
        parcel.writeInt(if (isPreviewModeEnabled) 1 else 0)
        parcel.writeInt(if (isUnicomFreeFlowAccount) 1 else 0)
        // Writes flag 1 followed by the nested BasicInfo, or only flag 0 when it is null.
        // createFromParcel checks this flag before calling BasicInfo.CREATOR.
        basicInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            // The arguments are positional, so each read must follow the exact order of
            // writeToParcel, or every later field shifts.
            return Account(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) BasicInfo.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }
}
