/*
 * Checks whether the signed-in user may stay logged in, and otherwise shows a blocking restriction
 * dialog or logs out. checkLoginLimit is the entry point. It first applies a fast-click guard, a
 * connectivity check and a current-user check. It then uses a remote config version value to
 * choose either the FlowApi login-status request or the legacy login service, which reports back
 * through LoginStatusCallback. Both paths can reach showLoginRestrictionDialog, which keeps the
 * single dialog in loginDialog so later calls can check its visibility and the confirm handler can
 * dismiss it.
 */
package com.galtefen.android.xike.container.navigation

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talreto.common.android.lib.network.UtilNetwork
import com.talreto.common.android.lib.util.UtilFastClick
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.talreto.common.android.lib.util.versionScore
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.network.FlowApi
import o.a.j0
import o.a.k2.d
import shared.app.base.account.AccountManager
import app.ui.binding.LoginRestrictionDialogBinding
import shared.app.base.module.login.service.provider.LoginServiceProvider
import shared.platform.sdk.core.config.RemoteConfig

object DeviceLoginLimit {

    private const val QMIOS_VERSION_NAME_LIMIT = "2.8.4"
    /**
     * Holds the most recently created dialog; each showLoginRestrictionDialog call that passes the
     * visibility check replaces it, and onLoginRestrictConfirm dismisses whatever it holds.
     */
    private var loginDialog: DialogFragment? = null

    fun checkLoginLimit(activity: FragmentActivity) {
        // Calls that arrive in quick succession are dropped here, before any request is made.
        if (UtilFastClick.isFastClick()) {
            UtilLog.d("DeviceLoginLimit", "checkLoginLimit FastClick return")
            return
        }
        // Without a connection or a current user there is nothing to verify, so the method returns
        // with no log and no UI.
        if (!UtilNetwork.isConnected(activity)) return
        if ((AccountManager.currentUser()) == null) return
        if (isNewLoginLimitEnabled()) {
            checkLoginLimitNew(activity)
        } else {
            checkLoginLimitLegacy(activity)
        }
    }

    private fun checkLoginLimitNew(activity: FragmentActivity) {
        d.k(
            FlowApi.checkLoginStatus()
                .doOnNext {
                    UtilLog.d("DeviceLoginLimit", "------checkLoginStatusNew data: ${it.data}")
                    val data = it.data
                    // A missing or logged-out result whose logoutCode is "10001" shows the
                    // restriction dialog and returns, leaving logout to the user's confirm tap
                    // instead of logging out at once.
                    if (data == null || !data.login) {
                        if (data?.logoutCode == "10001") {
                            UtilLog.w("DeviceLoginLimit", "------登录状态失效，需要登出。原因: ${it.data}")
                            showLoginRestrictionDialog(activity, data?.logoutMsg)
                            return@doOnNext
                        }
                    }

                    // Any other logged-out result logs out immediately with no dialog; a null data
                    // reaches the else branch and is only logged.
                    if (data != null && !data.login) {
                        MainApplication.instance().logout(true)
                        UtilLog.d("DeviceLoginLimit", "------登录状态未登录，logoutCode=${data.logoutCode}")
                    } else {
                        UtilLog.d("DeviceLoginLimit", "------登录状态正常")
                    }
                }
                .doOnError { UtilLog.d("DeviceLoginLimit", "------checkLoginStatusNew error: $it") },
            j0.b()
        ).start()
    }

    private fun checkLoginLimitLegacy(activity: FragmentActivity) {
        LoginServiceImpl(LoginServiceProvider.provide()).checkIsLogin(LoginStatusCallback(activity))
    }

    // The remote config value decides whether the new login-status API is used
    private fun isNewLoginLimitEnabled(): Boolean {
        val value = RemoteConfig.getInstance().getString("AppVersion", "checkLoginUseGaltefen_iOS", "")!!
        // The new API is used when the config value's versionScore is at most that of
        // QMIOS_VERSION_NAME_LIMIT; a higher score selects the legacy service.
        val enableNew = versionScore(value) <= versionScore(QMIOS_VERSION_NAME_LIMIT)
        UtilLog.d("DeviceLoginLimit", "-----isEnableQMIOSDKLoginLimitCheck enableNew=$enableNew , deviceLimitValue=$value")
        return enableNew
    }

    fun showLoginRestrictionDialog(activity: FragmentActivity, message: String? = null) {
        UtilLog.d("DeviceLoginLimit", "showLoginRestrictionDialog")
        // Only a dialog whose isVisible is true blocks a new one; otherwise a fresh dialog is
        // built and replaces the stored reference.
        if (loginDialog?.isVisible == true) {
            UtilLog.d("DeviceLoginLimit", "showLoginRestrictionDialog dialog is already showing")
            return
        }

        val dialogBinding = LoginRestrictionDialogBinding.inflate(LayoutInflater.from(activity))
        // A null message, as passed from LoginStatusCallback, falls back to the default
        // restriction text.
        dialogBinding.messageText.setText(message ?: UtilResource.getString(R.string.student_login_restrict_tips1))
        dialogBinding.subMessageText.setText(UtilResource.getString(R.string.student_login_restrict_tips2))
        dialogBinding.confirmButton.apply {
            text = UtilResource.getString(R.string.student_login_confirm)
            setOnClickListener { onLoginRestrictConfirm(it) }
        }
        // With cancel and close hidden, confirm is the only button in the layout, and its handler
        // always ends in logout.
        dialogBinding.cancelButton.visibility = View.GONE
        dialogBinding.closeButton.visibility = View.GONE

        loginDialog = CommonDialog.newInstance(dialogBinding.root, null, null, false, true, null, null, null)
        loginDialog?.let {
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where a plain commit would throw.
            activity.supportFragmentManager.beginTransaction()
                .add(it, CommonDialog::class.java.simpleName)
                .commitAllowingStateLoss()
        }
    }

    private fun onLoginRestrictConfirm(view: View) {
        // Dismissal also allows state loss, matching the add transaction, and logout(true) follows
        // on every confirm tap.
        loginDialog?.dismissAllowingStateLoss()
        MainApplication.instance().logout(true)
    }
}
