/*
 * Fetches home page info through FlowApi and flattens its categories into rows for a multi-type
 * list, which are posted to itemsLiveData. Each shown category becomes a title row of type 1
 * followed by a content row of type 2 (grid) or 3 (list). Cover widths for those two layouts are
 * computed once at construction. getHomeInfo is the entry point: it calls onPreExecute first, then
 * either onSuccess or onError.
 */
package com.galtefen.android.xike.container.ting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import app.recycler.MultiItemData
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart

class TingViewModel : ViewModel() {

    companion object {
        private const val TAG = "IndexTingViewModel"
    }

    val itemsLiveData = MutableLiveData<ArrayList<MultiItemData>?>()

    /**
     * 宫格封面宽度
     */
    val largeItemWidth = calculateItemWidth(2)

    /**
     * 列表封面宽度
     */
    val smallItemWidth = calculateItemWidth(3)

    /**
     * Starts from a base dimension, then shrinks it by padding/rowCount until rowCount covers plus
     * rowCount+2 paddings fit the screen. For example, with screen 1080, base 320 and padding 48:
     * rowCount is 3, paddings total 240, and the width steps down by 16 through 304 and 288 to
     * 272, the first value with 1080-816-240 ≥ 0. Any exception yields 0.
     */
    private fun calculateItemWidth(type: Int): Int {
        try {
            var itemWidth =
                    when (type) {
                        2 -> {
                            UtilResource.getDimensionPixelSize(R.dimen.size_160)
                        }
                        3 -> {
                            UtilResource.getDimensionPixelSize(R.dimen.size_102)
                        }
                        else -> {
                            0
                        }
                    }
            // Unknown types return here, so the division by itemWidth below never sees zero.
            if (itemWidth == 0) {
                return 0
            }
            val padding = UtilResource.getDimensionPixelSize(R.dimen.padding_16)
            //屏幕宽度
            val screenWidth = UtilScreen.getScreenWidth()
            //单行能放几个item
            val rowCount = screenWidth / itemWidth
            //一行的间隔数=item数+2
            val paddingCount = (rowCount + 2) * padding
            //动态算出来的符合要求的宽度
            var appositeWidth = itemWidth
            var suitable =
                    (screenWidth - rowCount * appositeWidth - paddingCount) >= 0
            while (!suitable) {
                appositeWidth -= (padding / rowCount)
                suitable =
                        (screenWidth - rowCount * appositeWidth - paddingCount) >= 0
                UtilLog.d(TAG, "appositeWidth:$appositeWidth")
            }
            UtilLog.d(TAG, "finalAppositeWidth:$appositeWidth")
            return appositeWidth

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return 0
    }

    private fun updateItems(info: HomePageInfoBean?) {
        try {
            val items = arrayListOf<MultiItemData>()
            // Positions follow the category index, so skipped categories still use up a number.
            info?.categoryList?.forEachIndexed { i, item ->
                item.position = i
                item.list?.let { cList ->
                    cList.forEach {
                        it.contentType = item.categoryTitle
                    }
                    // A category gets no rows if its list is null, its list is empty, or its
                    // imgType is not recognised. A null info posts an empty list.
                    resolveItemType(item)?.let { type ->
                        if (cList.isNotEmpty()) {
                            //分类标题
                            items.add(MultiItemData(item, 1))
                            // Both rows share the same category object and differ only in type.
                            items.add(MultiItemData(item, type))
                        }

                    }
                }
            }

            //通知数据源更新
            itemsLiveData.postValue(items)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * "0" maps to the grid type and "1" to the list type, matching largeItemWidth and
     * smallItemWidth.
     */
    private fun resolveItemType(category: HomePageCategoryInfoBean): Int? {
        return when (category.imgType) {
            "0" -> { //宫格cell
                2
            }
            "1" -> { //列表cell
                3
            }
            else -> {
                null
            }
        }
    }

    fun getHomeInfo(
            onError: (e: Throwable?) -> Unit,
            onPreExecute: () -> Unit,
            onSuccess: () -> Unit
    ) {
        // Collection runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        FlowApi.getHomeInfo()
                .onStart {
                    onPreExecute()
                }
                .doOnNext {
                    UtilLog.d(TAG, "getHomeInfo subscribe $it")
                    val bean = it.data
                    // A response without data is reported as onError(null), so callers must accept
                    // a null throwable.
                    if (bean == null) {
                        onError(null)
                    } else {
                        // The list is delivered through postValue, so observers may receive it
                        // after onSuccess has already run.
                        updateItems(bean)
                        onSuccess()
                    }
                }
                .doOnError {
                    UtilLog.e(TAG, "getHomeInfo doOnError $it")
                    onError(it)
                }
                .launchIn(viewModelScope)
                .start()
    }

}
