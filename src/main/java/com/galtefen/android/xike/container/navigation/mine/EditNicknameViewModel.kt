/*
 * Sends a nickname change to the server and, on success, updates the cached user info in
 * StoreManager. If no user info is loaded, it returns at once and calls no callback. Otherwise
 * onPre runs when the request flow starts. After that comes either onSuccess or onError with the
 * server message, depending on whether ret is "0". Exceptions go to onError with their message, or
 * an empty string if there is none. The flow is collected in viewModelScope, so it stops when the
 * ViewModel is cleared.
 */
package com.galtefen.android.xike.container.navigation.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart

class EditNicknameViewModel : ViewModel() {

    companion object

    fun updateUserInfo(
        update: String?,
        onPre:()-> Unit,
        onSuccess :()-> Unit,
        onError :(String)-> Unit
    ){
        val info = StoreManager.userInfo().value ?: return
        // This copy is taken from the snapshot at call time. On success it replaces the stored
        // value as a whole, so every field other than the nickname keeps the value it had when the
        // call began.
        val copy = info.copy(nickname = update)
        UtilLog.d("EditNicknameViewModel", "-----updateUserInfo $update")
        FlowApi.updateUserInfo(nickname = update).onStart {
            onPre.invoke()
        }
            .doOnNext {
                UtilLog.d("EditNicknameViewModel", "-----updateUserInfo $it")
                // Only a ret of "0" counts as success. Any other value passes the server's message
                // to onError and leaves the stored info unchanged.
                if (it.ret == "0") {
                    StoreManager.userInfo().value = copy
                    onSuccess.invoke()
                } else {
                    onError.invoke(it.message)
                }
            }
            .doOnError {
                UtilLog.e("EditNicknameViewModel", "updateUserInfo error ${it.message}")
                onError.invoke(it.message?:"")
            }
            .launchIn(viewModelScope)
            .start()

    }
}
