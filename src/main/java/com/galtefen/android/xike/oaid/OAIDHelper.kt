/*
 * Saves the given OAID to the device utility, then reports it with the device token, Android ID
 * and user agent through an activation flow. A non-null channel string in the response is posted
 * to the store's ASO channel LiveData, and failures are only logged. Nothing is sent until the
 * flow is collected, which happens in GlobalScope.
 */
package com.galtefen.android.xike.oaid

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilDevice
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal object OAIDHelper {

    fun reportOAID(context: Context, oaid: String?) {
        // A null OAID is saved as an empty string, but the nullable value itself is what gets
        // reported.
        UtilDevice.setOAID(oaid ?: "")
        val andId = UtilDevice.getAndroidId(context)
        val userAgent = QHttpClient.getUserAgent()
        UtilLog.d("OaIdHelper", "----reportOAID 000 $andId userAgent $userAgent")

        val storeApi = FlowApi.reportUserActivation(MainApplication.getInstance().deviceToken, andId, oaid, userAgent)
            .doOnNext {
                it.data?.let { channel ->
                    UtilLog.d("OaIdHelper", "----reportOAID success $channel")
                    (StoreManager.asoChannel() as MutableLiveData<String?>).postValue(it.data)
                }
            }.doOnError {
                UtilLog.e("OaIdHelper", "-----reportOAID failed $it")
            }

        GlobalScope.launch {
            storeApi.collect()
        }
    }

}
