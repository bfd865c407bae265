/*
 * Second stage of SMS login: it receives the result of the SMS-key login started by
 * SmsVerifyCallback. It forwards that result to the verifier's BaseLoginCallback, together with
 * the XmLoginInfo built in doLogin.
 */
package app.login.core;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

import k.d0.d.a.login.callback.LoginError;
import k.d0.d.a.login.callback.ResultCallback;

/**
 * 验证码登录结果回调
 */
public class SmsLoginCallback implements ResultCallback<LoginInfoModelNew> {

    public final SmsVerifyCallback verifyCallback;

    public SmsLoginCallback(SmsVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onSuccess(final LoginInfoModelNew result) {
        // With a null BaseLoginCallback, both success and error are dropped silently.
        if (verifyCallback.callback != null) {
            verifyCallback.callback.onLoginSuccess(result, verifyCallback.loginInfo);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (verifyCallback.callback != null) {
            verifyCallback.callback.onFailure(new LoginError(errorCode, errorMsg));
        }
    }
}
