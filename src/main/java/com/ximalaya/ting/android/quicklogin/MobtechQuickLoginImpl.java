/*
 * Adapts the FlyVerify SDK to the same LoginService contract. init stores the app key and submits
 * the policy grant, preload and verify call the SDK and translate its results into the app's
 * PreVerifyResult and VerifyResult, and toLogin or oneKeyLoginGetPhoneNum post those results to
 * the server. The stored appKey is the only shared state and is read by both request builders, so
 * before init runs their appkey field holds null. Unlike the token-only JVerificationInterface
 * flow, a verify result here holds a token, an operator token and the operator, and all three go
 * to the server.
 */
package com.ximalaya.ting.android.quicklogin;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.UiElement;

import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;

import java.util.HashMap;
import java.util.Map;

import app.login.verify.LoginCallback;
import app.login.verify.LoginService;
import app.login.verify.PreVerifyCallback;
import app.login.verify.VerifyCallback;
import app.login.core.LoginManager;
import k.d0.d.a.login.callback.ResultCallback;

public class MobtechQuickLoginImpl implements LoginService<IQuickLoginInitParam> {

    /**
     * Set by init and copied into every server request as the appkey field; it stays null until
     * init runs.
     */
    private String appKey;

    /**
     * Builds the four-field request from appKey and the verify result, then hands the server reply
     * to the callback unchanged.
     */
    public void oneKeyLoginGetPhoneNum(VerifyResult verifyResult, ResultCallback<OneKeyLoginModel> callback) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("appkey", appKey);
        requestMap.put("token", verifyResult.getToken());
        requestMap.put("optoken", verifyResult.getOpToken());
        requestMap.put("operator", verifyResult.getOperator());
        LoginRequest.oneKeyLoginByParams(LoginManager.getInstance().getProvider(), requestMap, callback);
    }

    @Override
    public void preload(Context context, @NonNull PreVerifyCallback callback) {
        cn.fly.verify.common.callback.OperationCallback<PreVerifyResult> preVerifyResultOperationCallback =
                new cn.fly.verify.common.callback.OperationCallback<PreVerifyResult>() {
                    @Override
                    public void onFailure(VerifyException e) {
                        // A missing exception still reports failure, using local code 603; code
                        // 604 below covers a null result, so the two cases can be told apart.
                        if (e != null) {
                            callback.onFailure(e.getCode(), e.getMessage());
                        } else {
                            callback.onFailure(603, "未知错误");
                        }
                    }

                    @Override
                    public void onComplete(PreVerifyResult preVerifyResult) {
                        if (preVerifyResult != null) {
                            UiElement uiElement = preVerifyResult.getUiElement();
                            String providerName = null;
                            String protocolUrl = null;
                            // Without UI details, the terms title and link stay null rather than
                            // empty, and the result is still delivered as a success.
                            if (uiElement != null) {
                                providerName = uiElement.getPrivacyName();
                                protocolUrl = uiElement.getPrivacyUrl();
                            }

                            com.ximalaya.ting.android.basequicklogin.PreVerifyResult ximaPreVerifyResult =
                                    new com.ximalaya.ting.android.basequicklogin.PreVerifyResult(
                                            preVerifyResult.getSecurityPhone(),
                                            preVerifyResult.getOperator(),
                                            providerName,
                                            protocolUrl);
                            callback.onPreVerified(ximaPreVerifyResult);
                        } else {
                            callback.onFailure(604, "未知错误");
                        }

                    }
                };
        FlyVerify.preVerify(preVerifyResultOperationCallback);
    }

    @Override
    public void toLogin(VerifyResult verifyResult, ResultCallback<LoginInfoModelNew> callback) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("appkey", appKey);
        requestMap.put("token", verifyResult.getToken());
        requestMap.put("optoken", verifyResult.getOpToken());
        requestMap.put("operator", verifyResult.getOperator());
        LoginRequest.oneKeyLoginAndLoginByParams(LoginManager.getInstance().getProvider(), requestMap, callback);
    }

    @Override
    public void verify(Context context, @NonNull VerifyCallback callback) {
        cn.fly.verify.common.callback.OperationCallback<cn.fly.verify.pure.entity.VerifyResult> operationCallback =
                new cn.fly.verify.common.callback.OperationCallback<cn.fly.verify.pure.entity.VerifyResult>() {

                    @Override
                    public void onFailure(VerifyException e) {
                        if (e != null) {
                            callback.onFailure(e.getCode(), e.getMessage());
                        } else {
                            callback.onFailure(603, "未知错误");
                        }
                    }

                    @Override
                    public void onComplete(cn.fly.verify.pure.entity.VerifyResult verifyResult) {
                        if (verifyResult != null) {
                            // Copies the token, operator token and operator from the SDK result so
                            // that toLogin can send them back together with the app key.
                            VerifyResult ximaResult = new VerifyResult(
                                    verifyResult.getToken(),
                                    verifyResult.getOpToken(),
                                    verifyResult.getOperator());
                            callback.onVerified(ximaResult);
                        } else {
                            callback.onFailure(604, "未知错误");
                        }
                    }
                };
        FlyVerify.verify(operationCallback);
    }

    @Override
    public void init(Context context, IQuickLoginInitParam initParam, LoginCallback callback) {
        this.appKey = initParam.getMobtechAppKey();
        FlyVerify.submitPolicyGrantResult(true);
        callback.onSuccess();
    }
}
