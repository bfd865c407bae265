/*
 * Loads account-related data through FlowApi and publishes the results as LiveData. Each request
 * flow is collected with launchIn(viewModelScope), so it is cancelled when the ViewModel is
 * cleared. Person info and invite positions are kept in private LiveData returned by the getters,
 * while teacher and user info are written into StoreManager's LiveData. A response whose data is
 * null is reported as an error by the invite and person queries but ignored by the user-info
 * request.
 */
package com.galtefen.android.xike.container.navigation.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountManager
import app.startup2.AnalyticsStartup
import app.util2.ReviewAccountUtil
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.InvitePositionInfo
import com.galtefen.android.xike.model.info.PersonInfo
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.flow.launchIn

class MineViewModel : ViewModel() {

    private val personInfo = MutableLiveData<PersonInfo>()

    private val invitePositions = MutableLiveData<List<InvitePositionInfo>>()

    fun getAddTeacherInfo(){
        FlowApi.getAddTeacherInfo("4","11").doOnNext {
            StoreManager.addTeacherInfo().value = it.data
        }
            .doOnError {
                // A failure clears the stored teacher info to null, so observers do not keep an
                // earlier value.
                StoreManager.addTeacherInfo().value = null
                UtilLog.d("LessonListViewModel", "getAddTeacherInfo $it")
            }
            .launchIn(viewModelScope).start()
    }


    fun getInvitePositions(): MutableLiveData<List<InvitePositionInfo>> {
        return invitePositions
    }

    fun getPersonInfo(): MutableLiveData<PersonInfo> {
        return personInfo
    }


    fun getUserInfo(onError: (Throwable) -> Unit, onSuccess: () -> Unit) {
        // Returns without running either callback when nobody is logged in, so a caller waiting on
        // them gets no signal.
        if (!AccountManager.isLoggedIn()) {
            return
        }
        FlowApi.getUserInfo().doOnNext {
            // Null data runs neither callback.
            it.data?.let {
                // LiveData.value may only be set on the main thread, which viewModelScope's
                // default dispatcher provides.
                StoreManager.userInfo().value = it
                AnalyticsStartup.instance.updateUser(it)
                onSuccess()
            }
        }.doOnError {
            onError(it)
            UtilLog.e(TAG, it)
        }.launchIn(viewModelScope).start()
    }


    fun queryInvite(onError: () -> Unit = {}, onSuccess: () -> Unit = {}) {
        // Review accounts skip the query, so invitePositions keeps its previous value and no
        // callback runs.
        if (ReviewAccountUtil.isMarketReviewAccount()) {
            return
        }
        FlowApi.queryInvite()
            .doOnNext {
                UtilLog.d(TAG, "queryInvite onNext:$it")
                it.data?.let { list ->
                    // only the first two positions marked as shown
                    invitePositions.value = list.filter { it.show == true }.take(2)
                    onSuccess()
                } ?: run {
                    onError()
                }
            }
            .doOnError {
                onError();
                UtilLog.d(TAG, "queryInvite error:${it.message}")
            }
            .launchIn(viewModelScope).start()
    }


    fun queryPersonalInfo(onError: () -> Unit = {}, onSuccess: () -> Unit = {}) {
        FlowApi.queryPersonInfo()
            .doOnNext {
                it.data?.let { info ->
                    personInfo.value = info
                    onSuccess()
                } ?: run {
                    onError()
                }
            }
            .doOnError {
                onError()
                UtilLog.e(TAG, it)
            }
            .launchIn(viewModelScope).start()

    }

    companion object {
        private const val TAG = "MineViewModel"
    }
}
