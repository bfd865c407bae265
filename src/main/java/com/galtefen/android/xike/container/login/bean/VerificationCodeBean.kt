/*
 * Carries a phone number and verification-code settings between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must keep the same field order. Nullable
 * Int and Boolean fields put a presence int before the value, while Strings go through writeString
 * and readString, which carry null themselves.
 */
package com.galtefen.android.xike.container.login.bean

import android.os.Parcel
import android.os.Parcelable

class VerificationCodeBean(
    val codeType: Int? = null,
    val phoneNumber: String,
    var resendEnabled: Boolean? = false,
    var token: String? = null,
    var loginAfterVerify: Boolean? = false,
    val countryCode: String? = null,
    var newUser: Boolean? = false,

    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        with(dest) {
            codeType.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // codeType is written as its raw Int, not reduced to 0 or 1 like the Boolean
                    // fields.
                    writeInt(it)
                }
            }
            // phoneNumber is non-nullable, so it is written without a presence flag.
            writeString(phoneNumber)
            resendEnabled.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }
            writeString(token)
            loginAfterVerify.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }
            writeString(countryCode)
            newUser.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }
        }
    }

    companion object CREATOR : android.os.Parcelable.Creator<VerificationCodeBean> {
        override fun createFromParcel(parcel: Parcel): VerificationCodeBean {
            // Reads in write order: for codeType=null only the flag 0 is read, and for codeType=5
            // the ints 1 and 5 are read. phoneNumber is asserted non-null because the constructor
            // requires it.
            return VerificationCodeBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VerificationCodeBean?> {
            return arrayOfNulls(size)
        }
    }
}
