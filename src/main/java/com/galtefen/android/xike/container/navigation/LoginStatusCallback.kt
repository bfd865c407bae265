/*
 * Receives the legacy checkIsLogin result and shows the restriction dialog only when the service
 * answers false. A true or null result does nothing beyond logging, and errors are only logged.
 */
package com.galtefen.android.xike.container.navigation

import androidx.fragment.app.FragmentActivity
import com.talreto.common.android.lib.util.UtilLog
import k.d0.d.a.login.callback.ResultCallback

internal class LoginStatusCallback(private val activity: FragmentActivity) : ResultCallback<Boolean> {
    override fun onSuccess(value: Boolean?) {
        UtilLog.d(
            "LoginRestriction",
            "------checkIsLogin success ret $value"
        )
        if (value == false) {
            DeviceLoginLimit.showLoginRestrictionDialog(activity)
        }
    }

    override fun onError(code: Int, message: String?) {
        UtilLog.d(
            "LoginRestriction",
            "------checkIsLogin error code $code message $message"
        )
    }
}
