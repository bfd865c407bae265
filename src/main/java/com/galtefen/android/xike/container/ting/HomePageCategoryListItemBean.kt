/*
 * Holds one item of a category list as six nullable strings and converts it to and from an Android
 * Parcel. It is parceled on its own or nested inside a category's parcel.
 */
package com.galtefen.android.xike.container.ting

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class HomePageCategoryListItemBean(
  val cover: String?,
  val id: String?,
  val subTitle: String?,
  val title: String?,
  val url: String?,
  var contentType: String?
) : Parcelable {

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
    writeString(cover)
    writeString(id)
    writeString(subTitle)
    writeString(title)
    writeString(url)
    writeString(contentType)
  }

  class CategoryListItemBeanCreator : Parcelable.Creator<HomePageCategoryListItemBean> {

    /**
     * Kotlin evaluates arguments left to right, so the six reads fill cover, id, subTitle, title,
     * url and contentType in the order writeToParcel wrote them.
     */
    override fun createFromParcel(parcel: Parcel) = HomePageCategoryListItemBean(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    override fun newArray(size: Int): Array<HomePageCategoryListItemBean?> = arrayOfNulls(size)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<HomePageCategoryListItemBean> = CategoryListItemBeanCreator()
  }
}
