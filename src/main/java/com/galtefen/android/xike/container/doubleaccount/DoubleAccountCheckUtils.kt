/*
 * Helpers for the post-login flow. One queries the user list and routes either to a double-account
 * screen or to normal login. Another fetches the user's info into the shared store and analytics.
 * onLoginSuccess saves and broadcasts the account, then opens the setup or main screen.
 * onLoginSuccess reads the stored user info, so it can only reach the setup branch after
 * getUserInfo has stored data. Each network call is collected in the caller's scope, with
 * callbacks run from doOnNext or doOnError.
 */
package com.galtefen.android.xike.container.doubleaccount

import app.abtest.ConfigCenter
import android.app.Activity
import app.account.AccountManager
import app.startup2.AnalyticsStartup
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.login.setup.SetupUserActivity
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn

object DoubleAccountCheckUtils {

    private const val TAG = "DoubleAccountCheckUtils"

    fun checkDoubleAccount(
        activity: Activity?, loginType: Int,
        scope: CoroutineScope,
        onNormalLogin: () -> Unit, onDoubleAccount: () -> Unit
    ) {
        // A null payload, a status other than 1, or a failed request all fall back to
        // onNormalLogin; only status 1 opens DoubleAccountActivity and then calls onDoubleAccount.
        FlowApi.queryUserList()
            .doOnNext { info ->
                UtilLog.d(TAG, "checkDoubleAccount：$info")
                val data = info.data
                if (data == null) {
                    onNormalLogin.invoke()
                    return@doOnNext
                }
                val status = data.status
                // status 1 means the user has a double account
                if (status != null && status == 1) {
                    DoubleAccountActivity.start(activity, loginType, data)
                    onDoubleAccount.invoke()
                } else {
                    onNormalLogin.invoke()
                }
            }
            .doOnError {
                UtilLog.e(TAG, "checkDoubleAccount onError $it")
                onNormalLogin.invoke()
            }
            .launchIn(scope)
            .start()
    }

    fun isLearningPhaseEditSwitchOn(): Boolean {
        // Reads the flag from the "AppVersion" group and defaults to false, so the setup screen
        // stays off when the key is absent.
        return ConfigCenter.getInstance().getBooleanOrDefault(
            "AppVersion",
            "showLearningPhaseEditSwitch", false
        )
    }

    fun getUserInfo(
        scope: CoroutineScope,
        onSuccess: (UserInfo) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        FlowApi.getUserInfo()
            .doOnNext { info ->
                UtilLog.e(TAG, "getUserInfo doOnNext $info")
                // A null payload returns here without calling either callback, so the caller gets
                // no result for that emission.
                val data = info.data ?: return@doOnNext
                // onSuccess runs before the store write, so if it reads StoreManager.userInfo() it
                // still sees the previous value.
                onSuccess.invoke(data)
                StoreManager.userInfo().value = data
                AnalyticsStartup.trackEvent(data.userId)
                AnalyticsStartup.setUserInfo(data)
            }.doOnError {
                onError.invoke(it)
                UtilLog.e(TAG, "getUserInfo doOnError $it")
            }.launchIn(scope)
            .start()
    }

    fun onLoginSuccess(activity: Activity?) {
        val accountManager = AccountManager
        accountManager.saveAccount()
        accountManager.sendAccountChangeBroadcast(MainApplication.getInstanceDelegate())

        val userInfo = StoreManager.userInfo().value
        // The setup screen opens only when stored user info exists, its shouldShow is set and the
        // remote switch is on; otherwise the main screen opens.
        if (userInfo != null && userInfo.shouldShow && isLearningPhaseEditSwitchOn()) {
            if (activity != null) {
                SetupUserActivity.start(activity)
                // A NavigationActivity caller stays open; any other caller is finished after the
                // new screen starts.
                if (activity !is NavigationActivity) {
                    activity.finish()
                }
            }
        } else {
            activity?.let { NavigationActivity.explicitStart(it) }
            // With a null activity nothing is started or finished, but the login flags below are
            // still set.
            if (activity !is NavigationActivity) {
                activity?.finish()
            }
        }
        // Both flags are set last, after navigation, in both branches.
        StoreManager.userLoginSuccess().value = true
        StoreManager.loginStatusChange().value = true
    }
}
