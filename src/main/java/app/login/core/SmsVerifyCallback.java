/*
 * First stage of SMS login: it handles the verification response and, on success, starts the
 * mobile-SMS login with the returned key. That result is routed through SmsLoginCallback. The
 * callback keeps the LoginManager, the user input, the result callback and the XmLoginInfo from
 * doLogin, so the second stage can reach them.
 */
package app.login.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;

import java.util.HashMap;
import java.util.Map;

import k.d0.d.a.login.callback.LoginError;
import k.d0.d.a.login.callback.ResultCallback;

/**
 * 短信验证码验证回调类
 * 验证成功后使用短信key进行登录
 */
public class SmsVerifyCallback implements ResultCallback<VerifySmsResponse> {

    public final LoginManager loginManager;
    public final XmLoginInfo.InputLoginInfo inputInfo;
    public final BaseLoginCallback callback;
    public final XmLoginInfo loginInfo;

    public SmsVerifyCallback(LoginManager loginManager, XmLoginInfo.InputLoginInfo inputInfo, BaseLoginCallback callback, XmLoginInfo loginInfo) {
        this.loginManager = loginManager;
        this.inputInfo = inputInfo;
        this.callback = callback;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onSuccess(@Nullable VerifySmsResponse result) {
        // All three conditions must hold; for example, ret 0 with an empty bizKey takes the
        // failure branch and reports code 0.
        if (result != null && result.getRet() == 0 && !TextUtils.isEmpty(result.getBizKey())) {
            // 验证码验证通过，进行登录
            Map<String, String> loginParams = new HashMap<>();
            // This makes the same choice as doLogin's SMS branch; the code itself is not sent
            // again, because smsKey replaces it.
            if (!TextUtils.isEmpty(inputInfo.getEncryptedName())) {
                loginParams.put("encryptedMobile", inputInfo.getEncryptedName());
            } else if (!TextUtils.isEmpty(inputInfo.getName())) {
                loginParams.put("mobile", inputInfo.getName());
            }
            loginParams.put("smsKey", result.getBizKey()); // 短信key
            // Uses the manager's HttpClient as it is when the verification response arrives.
            LoginRequest.loginWithMobileSms(LoginManager.providerOf(loginManager), loginParams, new SmsLoginCallback(this));
        } else {
            if (callback != null) {
                // Falls back to the fixed message when there is no response or its msg is empty,
                // and to code -1 when there is no response.
                String errMsg = result != null
                        ? (!TextUtils.isEmpty(result.getMsg()) ? result.getMsg() : "服务端错误")
                        : "服务端错误";
                int ret = result != null ? result.getRet() : -1;
                callback.onFailure(new LoginError(ret, errMsg));
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailure(new LoginError(errorCode, errorMsg));
        }
    }
}
