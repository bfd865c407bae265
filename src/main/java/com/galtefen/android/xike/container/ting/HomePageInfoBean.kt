/*
 * Wraps the home page's optional list of categories so the whole page can pass through an Android
 * Parcel. Each category's writing and reading is handed to HomePageCategoryInfoBean.
 */
package com.galtefen.android.xike.container.ting

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class HomePageInfoBean(
  val categoryList: ArrayList<HomePageCategoryInfoBean>?
) : Parcelable {

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
    // A null list writes only 0. Otherwise it writes 1, the count, then each category, and
    // createFromParcel checks the flag first to undo this.
    if (categoryList == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(categoryList.size)
      categoryList.forEach { it.writeToParcel(parcel, flags) }
    }
  }

  class HomePageInfoBeanCreator : Parcelable.Creator<HomePageInfoBean> {

    override fun createFromParcel(parcel: Parcel) = HomePageInfoBean(
        if (parcel.readInt() == 0) {
          null
        } else {
          val size = parcel.readInt()
          ArrayList<HomePageCategoryInfoBean>(size).apply {
            repeat(size) {
              add(HomePageCategoryInfoBean.CREATOR.createFromParcel(parcel))
            }
          }
        })

    override fun newArray(size: Int): Array<HomePageInfoBean?> = arrayOfNulls(size)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<HomePageInfoBean> = HomePageInfoBeanCreator()
  }
}
