/*
 * Holds the login-status fields and flattens them to a Parcel and back. writeToParcel and
 * createFromParcel must keep the same field order, because values are read back by position.
 */
package com.galtefen.android.xike.container.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LoginStatusData(val login: Boolean, val uid: Int, val token: String, val logoutCode: String, val logoutMsg: String) :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Boolean is stored as an int, 1 or 0, and createFromParcel treats any nonzero int as
        // true.
        parcel.writeInt(if (login) 1 else 0)
        parcel.writeInt(uid)
        parcel.writeString(token)
        parcel.writeString(logoutCode)
        parcel.writeString(logoutMsg)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginStatusData> {
            override fun createFromParcel(parcel: Parcel): LoginStatusData {
                val login = parcel.readInt() != 0
                val uid = parcel.readInt()
                val token = parcel.readString()
                val logoutCode = parcel.readString()
                val logoutMsg = parcel.readString()
                // The !! throws if a string read back is null; values written from these non-null
                // fields round-trip.
                return LoginStatusData(login, uid, token!!, logoutCode!!, logoutMsg!!)
            }

            override fun newArray(size: Int): Array<LoginStatusData?> = arrayOfNulls(size)
        }
    }
}
