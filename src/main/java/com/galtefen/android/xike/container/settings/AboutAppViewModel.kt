/*
 * Loads the customer-service QR code URL and publishes it through a LiveData that the about screen
 * observes.
 */
package com.galtefen.android.xike.container.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.flow.launchIn

class AboutAppViewModel : ViewModel() {
    private val qrCodeUrl = MutableLiveData<String>()

    fun fetchCustomerServiceInfo() {
        FlowApi.getCustomerServiceInfo()
            .doOnNext {
                // A missing data or qrcodeUrl becomes an empty string, and errors post the same
                // empty string, so both success and error post a value that ends loading.
                qrCodeUrl.value = it.data?.qrcodeUrl ?: ""
            }
            .doOnError {
                qrCodeUrl.value = ""
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun getQrCodeUrl(): MutableLiveData<String> {
        return qrCodeUrl
    }
}
