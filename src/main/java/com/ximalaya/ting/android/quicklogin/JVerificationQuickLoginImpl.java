/*
 * Wraps the JVerificationInterface SDK as a LoginService. init configures the SDK with the app key
 * from the init parameters, preload fetches a masked phone number and operator for display, and
 * verify obtains a one-time token. toLogin and oneKeyLoginGetPhoneNum then send that token to the
 * server through LoginRequest, using the provider held by LoginManager. Each SDK result arrives
 * asynchronously in a listener that forwards one success code to the success method, and any other
 * code with its message to onFailure unchanged. The class keeps no state, and the same 5001 value
 * is passed to all three SDK calls.
 */
package com.ximalaya.ting.android.quicklogin;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.jiguang.verifysdk.api.JVerificationConfig;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;
import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

import app.login.verify.LoginCallback;
import app.login.verify.LoginService;
import app.login.verify.PreVerifyCallback;
import app.login.verify.VerifyCallback;
import app.login.core.LoginManager;
import k.d0.d.a.login.callback.ResultCallback;

import org.json.JSONObject;

public class JVerificationQuickLoginImpl implements LoginService<IQuickLoginInitParam> {

    /**
     * Sends the token from a successful verify as the only request field; the server reply goes
     * straight to the callback without local handling.
     */
    public void oneKeyLoginGetPhoneNum(VerifyResult verifyResult, ResultCallback<OneKeyLoginModel> callback) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("token", verifyResult.getToken());
        LoginRequest.oneKeyLoginByToken(LoginManager.getInstance().getProvider(), requestMap, callback);
    }

    @Override
    public void preload(Context context, @NonNull PreVerifyCallback callback) {
        PreLoginListener listener = new PreLoginListener() {
            @Override
            public void onResult(int code, String content, String operator, String phoneNumber, JSONObject operatorReturn) {
                // The SDK detail is logged only when the operator payload is present, while the
                // result handling below runs either way.
                if (null != operatorReturn) {
                    Logger.log("JVerificationQuickLoginImpl : preLogin " + " code=" + code +
                            ";content=" + content +
                            ";operator=" + operator +
                            ";phoneNumber=" + phoneNumber +
                            ";jsonObject=" + operatorReturn.toString());
                }

                // Only code 7000 counts as a successful prefetch; every other code passes through
                // to onFailure with the SDK's content as the message.
                if (code == 7000) {
                    String providerName = "";
                    String protocolUrl = "";
                    // Each of the three operator codes sets its own terms title and protocol link;
                    // an unmatched code leaves both as empty strings, and the result still goes to
                    // onPreVerified.
                    switch (operator) {
                        case "CM":
                            providerName = "中国移动认证服务条款";
                            protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                            break;
                        case "CT":
                            providerName = "天翼账号服务与隐私协议";
                            protocolUrl = "https://e.189.cn/sdk/agreement/detail.do";
                            break;
                        case "CU":
                            providerName = "中国联通认证服务协议";
                            protocolUrl = "https://msv6.wosms.cn/html/oauth/protocol2.html";
                            break;
                    }
                    PreVerifyResult preVerifyResult = new PreVerifyResult(phoneNumber, operator, providerName, protocolUrl);
                    callback.onPreVerified(preVerifyResult);
                } else {
                    callback.onFailure(code, content);
                }
            }
        };
        JVerificationInterface.preLogin(context, 5001, listener);
    }

    @Override
    public void toLogin(VerifyResult verifyResult, ResultCallback<LoginInfoModelNew> callback) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("token", verifyResult.getToken());
        LoginRequest.oneKeyLoginAndLogin(LoginManager.getInstance().getProvider(), requestMap, callback);
    }

    @Override
    public void verify(Context context, @NonNull VerifyCallback callback) {
        VerifyListener listener = new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator, JSONObject operatorReturn) {
                if (null != operatorReturn) {
                    // on success the content is the login token, which is not logged
                    Logger.log("JVerificationQuickLoginImpl : verify " + " code=" + code +
                            ";content=" + (code == 6000 ? "***" : content) +
                            ";operator=" + operator +
                            ";operatorReturn=" + operatorReturn.toString());
                }
                // Code 6000 marks success, and the SDK's content string is then the token, which
                // is wrapped into VerifyResult for toLogin or oneKeyLoginGetPhoneNum.
                if (code == 6000) {
                    VerifyResult verifyResult = new VerifyResult(content);
                    callback.onVerified(verifyResult);
                } else {
                    callback.onFailure(code, content);
                }
            }
        };
        JVerificationInterface.loginAuth(context, 5001, listener);
    }

    @Override
    public void init(Context context, @NonNull IQuickLoginInitParam initParam, @NonNull LoginCallback loginCallback) {
        JVerificationConfig config = new JVerificationConfig();
        config.setjAppKey(initParam.getJVerificationAppkey());
        JVerificationInterface.init(context, 5001, config, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Logger.log("JVerificationQuickLoginImpl : init " + " code=" + code +
                        ";result=" + result);
                // Init reports success only on code 8000; the result text is logged in both cases
                // and is forwarded as the error message otherwise.
                if (code == 8000) {
                    loginCallback.onSuccess();
                } else {
                    loginCallback.onError(code, result);
                }
            }
        });
    }
}
