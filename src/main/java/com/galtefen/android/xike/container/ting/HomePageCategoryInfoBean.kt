/*
 * Holds one home-page category's display strings, its optional item list and an optional position,
 * and moves it through an Android Parcel. writeToParcel writes the fields in a fixed order and
 * nests each item's own writer. CategoryInfoBeanCreator, reached through CREATOR, reads them back
 * in that same order.
 */
package com.galtefen.android.xike.container.ting

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class HomePageCategoryInfoBean(
  val categoryIcon: String?,
  val categoryOrder: String? = null,
  val categorySubTitle: String?,
  val categoryTitle: String?,
  val categoryType: String?,
  val imgType: String?,
  val listUrl: String?,
  val list: ArrayList<HomePageCategoryListItemBean>?,
  var position: Int?
) : Parcelable {

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
    writeString(categoryIcon)
    writeString(categoryOrder)
    writeString(categorySubTitle)
    writeString(categoryTitle)
    writeString(categoryType)
    writeString(imgType)
    writeString(listUrl)
    // A null list writes a single 0. Otherwise it writes 1, the size, then each item, so two items
    // write 1, 2, then twelve strings.
    if (list == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(list.size)
      list.forEach { it.writeToParcel(parcel, flags) }
    }
    // Uses the same 0/1 presence flag, because a nullable Int has no direct parcel form.
    if (position == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(position!!)
    }
  }

  class CategoryInfoBeanCreator : Parcelable.Creator<HomePageCategoryInfoBean> {

    /**
     * Reads must mirror writeToParcel field for field, or every later read shifts.
     */
    override fun createFromParcel(parcel: Parcel): HomePageCategoryInfoBean {
      val categoryIcon = parcel.readString()
      val categoryOrder = parcel.readString()
      val categorySubTitle = parcel.readString()
      val categoryTitle = parcel.readString()
      val categoryType = parcel.readString()
      val imgType = parcel.readString()
      val listUrl = parcel.readString()
      val list = if (parcel.readInt() == 0) {
        null
      } else {
        val size = parcel.readInt()
        ArrayList<HomePageCategoryListItemBean>(size).apply {
          repeat(size) {
            add(HomePageCategoryListItemBean.CREATOR.createFromParcel(parcel))
          }
        }
      }
      val position = if (parcel.readInt() == 0) {
        null
      } else {
        parcel.readInt()
      }
      return HomePageCategoryInfoBean(categoryIcon, categoryOrder, categorySubTitle, categoryTitle,
          categoryType, imgType, listUrl, list, position)
    }

    override fun newArray(size: Int): Array<HomePageCategoryInfoBean?> = arrayOfNulls(size)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<HomePageCategoryInfoBean> = CategoryInfoBeanCreator()
  }
}
