/*
 * Loads profession options through FlowApi, flattens them into the professionList LiveData,
 * submits the chosen profession and sends a report call. Each request is a flow collected in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. Results reach callers through
 * the onSuccess and onError lambdas, which run from doOnNext or doOnError. selectedIndex is only
 * held here and is read and written from outside.
 */
package com.galtefen.android.xike.container.login.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.entity.multi.TypedItem
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.info.UserInfoInputData
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart

class SetupUserViewModel : ViewModel() {

    /**
     * Starts at -1, which is outside any valid list index.
     */
    var selectedIndex = -1
    val professionList = MutableLiveData<List<TypedItem>>()

    fun queryProfessionList(onSuccess: () -> Unit = {}, onError: () -> Unit = {}) {
        FlowApi.queryUserInputList()
            .doOnNext {
                val data = it.data
                // A response without data counts as failure, so onError runs and professionList
                // keeps its old value.
                if (data == null) {
                    onError.invoke()
                } else {
                    applyUserInfo(data)
                    onSuccess.invoke()
                }
            }
            .doOnError {
                onError.invoke()
                UtilLog.e(TAG, "-----getUserInfo $it")
            }
            .launchIn(viewModelScope)
            .start()
    }

    // Flattens the grouped professions into one list: a header item per group followed by its professions.
    private fun applyUserInfo(data: UserInfoInputData) {
        // A value of 1 marks a group header and 0 marks a profession. For example, a group A
        // holding x and y gives [A(1), x(0), y(0)].
        val type = 1
        val profession = 0
        val list = mutableListOf<TypedItem>()
        val serverList = data.professionInfo
        if (!serverList.isNullOrEmpty()) {
            for (item in serverList) {
                // A group whose type is null still gets a header, with an empty label.
                list.add(TypedItem(item.type ?: "", type))
                val innerList = item.professionDtoList
                if (!innerList.isNullOrEmpty()) {
                    for (obj in innerList) {
                        list.add(TypedItem(obj, profession))
                    }
                }
            }
        }

        // setValue needs the main thread, and viewModelScope runs on the main dispatcher.
        professionList.setValue(list)
    }

    fun reportUserLog() {
        FlowApi.instance.reportUser("1")
            .doOnNext {
                UtilLog.d(TAG, "------onNext $it")
            }
            .doOnError {
                UtilLog.d(TAG, "------onError $it")
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun updateUserInfo(
        userInfo: String?,
        onPre: () -> Unit,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // onStart calls onPre before the request is sent.
        FlowApi.instance.updateUserInfo(profession = userInfo)
            .onStart { onPre.invoke() }
            .doOnNext {
                // Only a ret of "0" counts as success. Any other code goes to onError, the same as
                // a thrown error.
                if (it.ret == "0") {
                    onSuccess.invoke()
                } else {
                    onError.invoke()
                }
            }
            .doOnError {
                onError.invoke()
            }
            .launchIn(viewModelScope)
            .start()
    }

    companion object {
        private const val TAG = "SetupUserViewModel"
    }
}
