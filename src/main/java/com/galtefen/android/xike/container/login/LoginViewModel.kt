/*
 * Fetches the current user's profile as a flow collected in the view model's scope. On success it
 * hands the data to the caller, the shared user-info store and analytics, and a companion helper
 * turns raw failure text into a user-facing message.
 */
package com.galtefen.android.xike.container.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.network.FlowApi
import app.startup2.AnalyticsStartup

import kotlinx.coroutines.flow.launchIn

class LoginViewModel : ViewModel() {

    companion object {

        /**
         * 给用户一个有效的提示消息
         */
        fun getErrorMessage(failMessage: String): String {
            // Text that mentions the words for "send" or "verification code" passes through
            // unchanged; anything else, such as a socket error, becomes this generic network
            // message.
            val defErrorMessage = "当前无法连接网络，可检查网络设置是否正常。"
            return if (failMessage.contains("发送") || failMessage.contains("验证码")) {
                failMessage
            } else {
                defErrorMessage
            }
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(onSuccess: (UserInfo) -> Unit, onError: (Throwable) -> Unit) {
        FlowApi.getUserInfo()
            .doOnNext {
                val data = it.data
                // A response with null data is dropped, and neither callback runs.
                if (data != null) {
                    onSuccess(data)
                    StoreManager.userInfo().value = data
                    AnalyticsStartup.trackEvent(data.userId)
                    AnalyticsStartup.setUserInfo(data)
                }
            }.doOnError {
                // Inside doOnError the throwable is the lambda parameter `it`, which is what gets passed
                // on.
                onError(it)
                UtilLog.e("LoginViewModel", "-----getUserInfo $it")
            }.launchIn(viewModelScope).start()
    }
}
