/*
 * Maps base login events onto a LoginCallback: a start event calls the caller's onCancel, and a
 * failure forwards its code and message. A success with ret 20000, 20004 or 20005 is forwarded at
 * once with the model's fields. Any other success first pulls third-party bind info with the given
 * type, then finishes the dialog and reports ret 0.
 */
package com.galtefen.android.loginbusiness.callback

import android.annotation.SuppressLint
import android.util.Log
import com.galtefen.android.account.BasicInfo
import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.XmLoginInfo
import app.login.core.BaseLoginCallback
import app.login.callback.LoginCallback
import app.login.callback.UpdateAccountCallback
import app.login.model.LoginInfo
import k.d0.d.a.login.callback.LoginError

/**
 * 手机号登陆的回调结果
 */
@SuppressLint("LongLogTag")
class LoginCallbackWrapperForLogin(
    private val callback: LoginCallback? = null,
    private val loginService: LoginServiceImpl? = null,
    private val autoLogin: Boolean,
    private val type: Int? = 6,
    private val dialog: UpdateAccountCallback? = null
) : BaseLoginCallback() {
    fun isSpecialCode(loginInfoModelNew: LoginInfoModelNew?): Boolean {
        val ret = loginInfoModelNew?.ret
        // A null model gives a null ret, which matches none of the codes, so the result is false.
        return ret == 20004 || ret == 20005 || ret == 20000
    }

    /**
     * 开始登陆
     */
    override fun onLoginBegin() {
        Log.d(TAG, "loginWithPhone LoginCallBack onLoginBegin >>>")
        // When login starts, the caller's cancel hook runs, not a begin hook.
        callback?.onCancel()
    }

    /**
     * 失败
     */
    override fun onFailure(error: LoginError?) {
        Log.d(TAG, "loginWithPhone LoginCallBack onLoginFailed >>>")
        if (error != null) {
            callback?.onLoginError(error.code, error.message)
        } else {
            // A null error is reported as code -1 with an empty message.
            callback?.onLoginError(-1, "")
        }
    }

    /**
     * 登陆成功
     */
    override fun onLoginSuccess(loginInfoModelNew: LoginInfoModelNew?, loginInfo: XmLoginInfo?) {
        Log.d(TAG, "loginWithPhone LoginCallBack onLoginSuccess ret=${loginInfoModelNew?.ret} >>> ")
        if (isSpecialCode(loginInfoModelNew)) {
            // isSpecialCode is false for a null model, so in this branch the let block always
            // runs.
            loginInfoModelNew?.let {
                callback?.onLoginSuccess(
                    LoginInfo(
                        it.ret,
                        it.bizKey,
                        it.mobileCipher,
                        it.mobileMask,
                        null,
                        it.isFirst,
                        BasicInfo(it.uid, it.mobile, it.token, it.toSetPwd, null)
                    )
                )
            }
        } else {
            // 登录成功，根据登录信息拉取第三方绑定数据。
            loginService?.pullThirdPartyBindInfo(loginInfoModelNew, type) {
                // Runs only when the bind-info pull calls back, and the dialog is finished before
                // the caller hears of the success.
                dialog?.onUpdateFinished()
                val info = loginInfoModelNew?.let {
                    BasicInfo(it.uid, it.mobile, it.token, it.toSetPwd, null)
                }

                // In this path ret is fixed at 0 and the business key and mobile fields are null;
                // info is null if the model was null.
                callback?.onLoginSuccess(
                    LoginInfo(
                        0, null, null, null, null, loginInfoModelNew?.isFirst, info
                    )
                )
            }
        }

    }

    companion object {
        const val TAG = "LoginCallbackWrapperForLogin"
    }

}
