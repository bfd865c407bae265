/*
 * Loads the base-mode listening page and turns it into the adapter's row list. fetchListening
 * requests the page through QHttpClient, parses the JSON body with BaseModeResponseTypeToken, and
 * hands the outcome to a main-thread handler. There, buildItems flattens the banners and
 * categories into HomeMultiItem rows and publishes them on listLiveData. The big- and
 * small-picture image widths are computed once, when the view model is built, and
 * BaseModeListAdapter reads them. Pending handler posts are dropped when the view model is
 * cleared.
 */
package com.galtefen.android.xike.container.basemode

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import home.multiitem.HomeMultiItem
import app.startup2.HttpClientStartup
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.galtefen.android.xike.container.ting.HomePageCategoryInfoBean
import com.galtefen.android.xike.model.BaseResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/**
@suppress
 */
class BaseModeViewModel : ViewModel() {
    companion object {
    }

    /**
     * The HTTP callbacks are moved onto this handler, so onError, onSuccess and buildItems run on
     * the main thread.
     */
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Holds null after a failed response parse; otherwise it holds the built rows, which may be an
     * empty list.
     */
    val listLiveData = MutableLiveData<ArrayList<HomeMultiItem>>()
    /**
     * Computed once at construction: type 2 is the big-picture row, and type 3 is the
     * small-picture row.
     */
    val bigPictureWidth = calculateAppositeWidth(2)
    val smallPictureWidth = calculateAppositeWidth(3)

    /** Shrinks the item width until the items of one row and their paddings fit the screen. */
    fun calculateAppositeWidth(type: Int): Int {
        return try {
            var appositeWidth = when (type) {
                2 -> UtilResource.getDimensionPixelSize(R.dimen.size_160)
                3 -> UtilResource.getDimensionPixelSize(R.dimen.size_102)
                else -> 0
            }
            // An unknown type starts at 0 and returns 0 at once, which also avoids dividing by a
            // zero width below.
            if (appositeWidth == 0) {
                0
            } else {
                val iconSpace = UtilResource.getDimensionPixelSize(R.dimen.padding_16)
                val screenWidth = UtilScreen.getScreenWidth()
                // The item count comes from the starting width and stays fixed while the width
                // shrinks.
                val iconCount = screenWidth / appositeWidth
                val padding = (iconCount + 2) * iconSpace
                var residue = screenWidth - iconCount * appositeWidth - padding
                // Each pass takes an equal share of one gap off every item. Example: screen 1080,
                // width 160 and gap 16 give iconCount 6, padding 128 and residue -8. One pass
                // subtracts 16/6 = 2, so a width of 158 leaves residue 4 and the loop stops.
                while (residue < 0) {
                    appositeWidth -= (iconSpace / iconCount)
                    residue = screenWidth - iconCount * appositeWidth - padding
                    UtilLog.d("IndexTingViewModel", "appositeWidth:$appositeWidth")
                }
                UtilLog.d("IndexTingViewModel", "finalAppositeWidth:$appositeWidth")
                appositeWidth
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Maps imgType "0" to the big-picture type 2 and "1" to the small-picture type 3. Any other
     * value gives null, and buildItems then leaves that category out.
     */
    fun HomePageCategoryInfoBean.getItemViewTypeForImg(): Int? {
        val imgType = this.imgType
        return if (imgType == "0") 2 else if (imgType == "1") 3 else null
    }

    fun fetchListening(
        onError: (Throwable) -> Unit,
        onPreExecute: () -> Unit,
        onSuccess: () -> Unit
    ) {
        // Runs synchronously on the caller's thread, before the request is sent.
        onPreExecute()
        QHttpClient.getAsync(
            "${HttpClientStartup.baseUrl()}/qqx/xkListen/base/listeningInfo",
            null,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { onError(e) }
                }

                override fun onResponse(call: Call, response: Response) {
                    var data: BaseResponse<BaseModeInfo>? = null
                    // A blank body leaves data null, and so does any read or parse failure, which
                    // is printed.
                    try {
                        val dataTakeString =
                            response.body?.string()
                        if (!dataTakeString.isNullOrBlank()) {
                            val type: Type = BaseModeResponseTypeToken().type
                            data = UtilGson.fromJson<BaseResponse<BaseModeInfo>>(
                                dataTakeString,
                                type
                            )
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    val result = data
                    handler.post {
                        // A null result posts null to listLiveData and calls neither onError nor
                        // onSuccess, so list observers must handle null.
                        if (null == result) {
                            listLiveData.postValue(null)
                        } else {
                            // buildItems publishes with postValue, so observers receive the new
                            // list in a later main-thread message, after onSuccess has returned.
                            buildItems(result.data)
                            onSuccess()
                        }
                    }
                }
            })
    }

    /**
     * Puts one banner row first. Then it adds a title row and a content row for each category
     * whose image type is known and whose item list is non-empty; both rows wrap the same bean.
     * Example: A (imgType "0", 3 items), B (imgType "5") and C (imgType "1", empty) yield only A's
     * title row (1) and big-picture row (2).
     */
    fun buildItems(baseModeInfo: BaseModeInfo?) {
        try {
            val result = ArrayList<HomeMultiItem>()
            val list = baseModeInfo?.categoryList
            baseModeInfo?.apply {
                if (!bannerList.isNullOrEmpty()) {
                    result.add(
                        HomeMultiItem(
                            bannerList, 0
                        )
                    )
                }
            }
            if (!list.isNullOrEmpty()) {
                list.forEachIndexed { index, it ->
                    it.position = index
                    val recommendModelList = it.list
                    // Items are tagged even in categories that are skipped below.
                    recommendModelList?.forEach { model ->
                        model.contentType = it.categoryTitle
                    }
                    val itemViewType = it.getItemViewTypeForImg()
                    if (null != itemViewType && !recommendModelList.isNullOrEmpty()) {
                        result.add(HomeMultiItem(it, 1))
                        result.add(
                            HomeMultiItem(
                                it,
                                itemViewType
                            )
                        )
                    }
                }
            }
            // A null payload or empty lists still publish an empty list, not null.
            listLiveData.postValue(result)
        } catch (e: Exception) {
            // On an exception, listLiveData keeps its previous value.
            e.printStackTrace()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops any queued response posts, so the callbacks captured by fetchListening don't run
        // after the view model is cleared.
        handler.removeCallbacksAndMessages(null)
    }
}
