/*
 * Carries the options for a login screen, including a PreVerifyResultParcel, between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel share one fixed field
 * order, so the two must always change together. Each nullable Boolean is stored as a presence int
 * and then a value int. equals, hashCode and toString all cover the same seven constructor fields.
 */
package com.galtefen.android.xike.container.login.bean

import android.os.Parcel
import android.os.Parcelable
import com.galtefen.android.loginbusiness.model.PreVerifyResultParcel

/**
 * Every field is a var, so two equal beans can become unequal after either is changed, and a
 * changed bean's hashCode changes with it.
 */
class LoginBean(
    var bindPhone: Boolean? = false,
    var showBackBtn: Boolean? = false,
    var showSkipBtn: Boolean = false,
    var bizKey: String? = null,
    var doubleAccount: Boolean? = false,
    var quickLogin: Boolean? = false,
    var quickLoginData: PreVerifyResultParcel? = null
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginBean) return false

        if (bindPhone != other.bindPhone) return false
        if (showBackBtn != other.showBackBtn) return false
        if (showSkipBtn != other.showSkipBtn) return false
        if (bizKey != other.bizKey) return false
        if (doubleAccount != other.doubleAccount) return false
        if (quickLogin != other.quickLogin) return false
        if (quickLoginData != other.quickLoginData) return false

        return true
    }

    /**
     * Combines the same seven fields as equals with the 31-multiplier scheme. A null field
     * contributes 0 through Kotlin's nullable hashCode, and showSkipBtn contributes 1 or 0.
     */
    override fun hashCode(): Int {
        var result = bindPhone.hashCode()
        result = 31 * result + showBackBtn.hashCode()
        result = 31 * result + (if (showSkipBtn) 1 else 0)
        result = 31 * result + bizKey.hashCode()
        result = 31 * result + doubleAccount.hashCode()
        result = 31 * result + quickLogin.hashCode()
        result = 31 * result + quickLoginData.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginBean(bindPhone=$bindPhone, showBackBtn=$showBackBtn, showSkipBtn=$showSkipBtn, bizKey=$bizKey, doubleAccount=$doubleAccount, isQuickLogin=$quickLogin, quickLoginData=$quickLoginData)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable booleans are written as a presence flag followed by the value
        bindPhone.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        showBackBtn.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        // showSkipBtn is non-nullable, so it takes a single int with no presence flag.
        parcel.writeInt(if (showSkipBtn) 1 else 0)
        parcel.writeString(bizKey)
        doubleAccount.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        quickLogin.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        // quickLoginData is written last and may be null; writeParcelable records the null, so the
        // reader gets null back.
        parcel.writeParcelable(quickLoginData, flags)
    }

    companion object CREATOR : Parcelable.Creator<LoginBean> {
        /**
         * Arguments are read in write order. When the presence int is 0, the if-expression skips
         * reading the value int. So bindPhone=null consumes one int, while bindPhone=true consumes
         * two (1, then 1). Any non-zero value int reads as true.
         */
        override fun createFromParcel(parcel: Parcel): LoginBean {
            return LoginBean(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readParcelable(LoginBean::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<LoginBean?> {
            return arrayOfNulls(size)
        }
    }
}
