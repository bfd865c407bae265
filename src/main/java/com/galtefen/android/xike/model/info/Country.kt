/*
 * Describes a country by calling code, name, pinyin and locale, supplying pinyin through PyEntity
 * and letting instances pass between Android components as a Parcelable.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class Country(var code: Int, var name: String, override var pinyin: String, var locale: String) : PyEntity, Parcelable {
    override fun toString(): String {
        return "Country(code=$code, name='$name', pinyin='$pinyin', locale='$locale')"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the same order createFromParcel reads them back; changing one order
     * alone puts values in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(code)
        out.writeString(name)
        out.writeString(pinyin)
        out.writeString(locale)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            // If any string read from the parcel is null, !! throws instead of building a Country.
            return Country(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<Country?> {
            return arrayOfNulls(i)
        }

    }
}
