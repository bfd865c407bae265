/*
 * Loads the listening history and a list of album ids, keeps only the history entries whose item
 * id is in that list, and turns them into display rows for a list. Each entry is labelled with its
 * play time and wrapped as a type 0 row. Title rows of type 1 are added for today and for earlier
 * entries. The result goes to onSuccess, and failures go to onError. The reference dates for today
 * and yesterday are fixed when the view model is created.
 */
package com.galtefen.android.xike.container.history

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talreto.common.android.lib.util.UtilDate
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.history.HistoryBookBean
import com.galtefen.android.xike.model.history.HistoryTitleBean
import com.galtefen.android.xike.network.FlowApi
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import app.cast.item.ItemEntry

class HistoryViewModel : ViewModel() {
    @SuppressLint("SimpleDateFormat")
    private fun formatPlayTime(bean: HistoryBookBean): String {
        // A null endedAt becomes 0 ms, so it is compared like any other timestamp.
        val playTime = bean.endedAt ?: 0
        val time = UtilDate.getDateFormat(Date(playTime), "HH:mm")
        val date = UtilDate.getDateFormat(Date(playTime))
        return if (date == this.todayDate) {
            "今天 $time"
        } else if (date == yesterdayDate) {
            "昨天 $time"
        } else if (UtilDate.getDateInfo(Date(playTime), 1) == todayDateInfo){
            UtilDate.getDateFormat(Date(playTime), "MM-dd HH:mm")
        } else {
            UtilDate.getDateFormat(Date(playTime), "yyyy-MM-dd HH:mm")
        }
    }


    private val todayDate = UtilDate.getDateFormat(Date())
    /**
     * Yesterday is exactly 86,400,000 ms (24 hours) before construction time.
     */
    private val yesterdayDate =
        UtilDate.getDateFormat(Date(System.currentTimeMillis() - 1 * 24 * 60 * 60 * 1000))
    private val todayDateInfo =
        UtilDate.getDateInfo(Date(), 1)

    private fun fetchBookList():Flow<List<HistoryBookBean>> {
        return FlowApi.getBookHistory().map {
            it.data?.listenModels ?: emptyList()
        }
    }


    private fun fetchFilterList():Flow<List<String>> {
        return FlowApi.getFilterHistory().map {
            it.data?.albumIds ?: emptyList()
        }
    }

    fun fetchData(
        onSuccess: (List<ItemEntry>) -> Unit,
        onError: (error: Throwable) -> Unit
    ) {
        // combine emits again whenever either source emits, always filtering against the latest
        // album id list.
        this.fetchBookList().combine(
            this.fetchFilterList()
        ) { data, filterList ->
            data.filter { it.itemId in filterList }
        }.map { data ->
            var yesterdayIndex = -1
            // After mapping, yesterdayIndex holds the last index whose label contains the today
            // marker.
            val items = data.mapIndexed { index, item ->
                run {
                    // This writes into the bean itself, so the label stays on the shared object.
                    item.playDateTime = formatPlayTime(item)
                    item.playDateTime?.let {
                        if (it.contains("今天")) {
                            yesterdayIndex = index
                        }
                    }
                    ItemEntry(
                        item, 0
                    )
                }
            }.toMutableList()
            // Section titles: "today" on top, "earlier" after the last entry played today
            when {
                yesterdayIndex != -1 -> {
                    items.add(0, ItemEntry(HistoryTitleBean("今天"), 1))
                    // For example, with [today, today, older]: index 1, size after the header is
                    // 4, and 1 is not 2, so the earlier title goes at 3. If all three are today, 2
                    // equals 2 and no earlier title is added.
                    if (yesterdayIndex != items.size - 2) {
                        items.add(yesterdayIndex + 2, ItemEntry(HistoryTitleBean("更早"), 1))
                    }
                }
                // With no today rows, a single earlier title heads the list, and an empty list
                // gets no titles.
                items.size > 0 -> {
                    items.add(0, ItemEntry(HistoryTitleBean("更早"), 1))
                }
                else -> {
                }
            }
            items
        }.doOnNext {
            onSuccess(it)
        }.doOnError {
            it.printStackTrace()
            onError(it)
        }.launchIn(viewModelScope).start()
    }

    companion object
}
