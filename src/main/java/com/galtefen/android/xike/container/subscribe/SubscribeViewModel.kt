/*
 * Loads the logged-in user's subscriptions and gives each book a relative "updated … ago" label,
 * wrapping each book in an ItemEntry for the caller's success callback. After each successful load
 * it sends a red-point report. If the server answers true, it raises the shared home red-point
 * flag. Both requests are flows launched in viewModelScope, so they stop when the ViewModel is
 * cleared.
 */
package com.galtefen.android.xike.container.subscribe

import android.text.format.DateUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountManager
import app.cast.item.ItemEntry
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.subscribe.SubscribeBookBean
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class SubscribeViewModel : ViewModel() {

    fun fetchData(
                onSuccess: (List<ItemEntry>) -> Unit,
                onError: (Throwable) -> Unit
    ) {
        // When logged out, neither callback runs, so the caller gets no result at all.
        if (!AccountManager.isLoggedIn()) {
            return
        }
        FlowApi.fetchSubscription()
            .map {
                (it.data?.list ?: listOf()).filterNotNull()
                    .map {
                        it.apply {
                            // The label is written into the bean itself, so the wrapped ItemEntry
                            // objects carry it.
                            it.updateTimeTitle = buildUpdateTimeText(it)
                        }
                    }
                    .mapTo(ArrayList<ItemEntry>()) {
                        ItemEntry(it, 0)
                    }
            }
            .doOnNext { data ->
                onSuccess(data)
                // The report is sent only once the list has arrived and onSuccess has returned.
                redPointReport()
                UtilLog.d(TAG, "ok $data")
            }
            .doOnError {
                onError(it)
            }.launchIn(viewModelScope).start()
    }

    /**
     * 构建更新时间文案
     */
    private fun buildUpdateTimeText(data: SubscribeBookBean): String {
        // A missing updatedAt counts as 0, so the age equals the current epoch time and lands in
        // the years branch.
        val updateTime = System.currentTimeMillis() - (data.updatedAt ?: 0L)
        // An isFinished value of 2 overrides the age completely.
        return if (data.isFinished == 2) {
            //完结
            UtilResource.getString(R.string.subscribe_updated_finished)
        } else {
            // A timestamp in the future yields an empty label.
            if (updateTime < 0) {
                ""
            } else if (updateTime < DateUtils.DAY_IN_MILLIS) {
                //<1天
                val hours = (updateTime / DateUtils.HOUR_IN_MILLIS).toInt()
                // Hours are truncated, so 50 minutes shows the "now" text and 90 minutes shows 1
                // hour.
                if (hours == 0) {
                    UtilResource.getString(R.string.subscribe_update_now)
                } else {
                    String.format(
                        UtilResource.getString(R.string.subscribe_updated_hours),
                        hours
                    )
                }
            } else if (updateTime >= DateUtils.DAY_IN_MILLIS && updateTime < DateUtils.DAY_IN_MILLIS * 30) {
                //1天~1个月内
                val days = (updateTime / DateUtils.DAY_IN_MILLIS).toInt()
                String.format(
                    UtilResource.getString(R.string.subscribe_updated_days),
                    days
                )
            } else if (updateTime >= DateUtils.DAY_IN_MILLIS * 30 && updateTime < DateUtils.DAY_IN_MILLIS * 30 * 12) {
                //1月~1年内
                val months = (updateTime / (DateUtils.DAY_IN_MILLIS * 30)).toInt()
                String.format(
                    UtilResource.getString(R.string.subscribe_updated_months),
                    months
                )
            } else {
                //>1年以上
                val years = (updateTime / (DateUtils.DAY_IN_MILLIS * 30 * 12)).toInt()
                String.format(
                    UtilResource.getString(R.string.subscribe_updated_years),
                    years
                )
            }
        }
    }

    private fun redPointReport() {
        FlowApi.redPointReport()
            .doOnNext {
                UtilLog.d(TAG, "redPointReport ${it.data?.res}")
                if (it.data?.res == true) {
                    // Only a true result sets the flag; false or null leaves it unchanged.
                    StoreManager.homeRedPointState().value = true
                }
            }
            .doOnError {
                it.printStackTrace()
            }
            .launchIn(viewModelScope).start()
    }

    companion object{
        private const val TAG = "SubscribeViewModel"
    }
}
