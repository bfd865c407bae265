/*
 * Holds a login account's identifiers, contact fields, camp list and selection state, and writes
 * them in a fixed order: five strings, then the camp list, then the selected flag. The nullable
 * list and boolean are each prefixed with a presence int so null survives the round trip. The
 * reader must consume exactly what writeToParcel wrote.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class User(
    val uid: String?,
    val mobile: String?,
    val mobileCipher: String?,
    val loginType: String?,
    val thirdpartyUserNickname: String?,
    var camps: ArrayList<Camp>?,
    var selected: Boolean?,

    ) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): User {
                val uid = parcel.readString()
                val mobile = parcel.readString()
                val mobileCipher = parcel.readString()
                val loginType = parcel.readString()
                val thirdpartyUserNickname = parcel.readString()
                // A present list is laid out as flag 1, then the count, then each camp written by
                // its own writeToParcel. An absent list is the single int 0.
                val campList = if (parcel.readInt() == 0) null
                else {
                    val campCount = parcel.readInt()
                    ArrayList<Camp>(campCount).apply {
                        var index = 0
                        // The post-increment compares before adding, so the loop runs campCount
                        // times. For example, with count 2 it checks 0<2 and 1<2, then stops at
                        // 2<2.
                        while (index++ < campCount) {
                            this.add(Camp.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                // selected is written as a flag and then a 1/0 value, so null, false and true all
                // stay distinct.
                val selected = if (parcel.readInt() == 0) null else parcel.readInt() != 0

                return User(
                    uid,
                    mobile,
                    mobileCipher,
                    loginType,
                    thirdpartyUserNickname,
                    campList,
                    selected,
                )
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uid)
        out.writeString(mobile)
        out.writeString(mobileCipher)
        out.writeString(loginType)
        out.writeString(thirdpartyUserNickname)
        this.camps?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for (camp in it) {
                camp.writeToParcel(out, flags)
            }

        } ?: out.writeInt(0)
        this.selected?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)

        } ?: out.writeInt(0)

    }
}
