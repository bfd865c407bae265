/*
 * Turns a login-model result into a string result: on success it pulls third-party bind info with
 * type 4, and only when that pull's completion runs does it finish the dialog and report an empty
 * string. Errors pass through unchanged, and nothing is done for a null callback or dialog.
 */
package com.galtefen.android.loginbusiness.callback

import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import app.login.callback.UpdateAccountCallback
import k.d0.d.a.login.callback.ResultCallback

/**
 * 登录结果回调，成功后拉取第三方账户绑定状态
 */
class IDataCallBackUseLoginWrapperForLogin(
    private val loginService: LoginServiceImpl,
    private val callback: ResultCallback<String>?,
    private val dialog: UpdateAccountCallback?
) : ResultCallback<LoginInfoModelNew> {
    override fun onSuccess(limn: LoginInfoModelNew?) {
        loginService.pullThirdPartyBindInfo(limn, 4) {
            dialog?.onUpdateFinished()
            callback?.onSuccess("")
        }
    }

    override fun onError(code: Int, msg: String?) {
        callback?.onError(code, msg)
    }
}
