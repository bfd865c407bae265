/*
 * Adapts a carrier one-tap login SDK to the IQuickLogin contract. init passes the app id from
 * initParam to QuickLoginSdk, preload fetches the number plus operator and agreement details, and
 * verify obtains a login token. That token travels in a VerifyResult to either toLogin, which logs
 * in, or oneKeyLoginGetPhoneNum, which resolves the phone number. Both post it as the "token"
 * field through LoginRequest, using the shared LoginService request data. Each SDK callback is
 * turned into onSuccess or onFailure by its numeric status code.
 */
package com.ximalaya.ting.android.quicklogin;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;
import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;

import java.util.HashMap;
import java.util.Map;

import lib.base.shared.common.login.LoginService;
import lib.base.shared.common.login.callback.RequestCallback;
import lib.base.shared.common.quicklogin.IQuickLogin;
import lib.base.shared.common.quicklogin.PreVerifyCallback;
import lib.base.shared.common.quicklogin.QuickLoginInitListener;
import lib.base.shared.common.quicklogin.VerifyCallback;
import lib.carrier.auth.QuickLoginSdk;
import lib.carrier.auth.listener.GetLoginTokenListener;
import lib.carrier.auth.listener.GetPhoneInfoListener;
import lib.carrier.auth.listener.InitListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuangLanQuickLoginImpl implements IQuickLogin<IQuickLoginInitParam> {

    /**
     * 判断当前手机是否具有SIM卡
     *
     * @param context context
     * @return 当前： true，无：fale
     */
    public static boolean hasSimCard(Context context) {
        // A null context, or a TELEPHONY_SERVICE lookup that throws or returns null, is reported
        // as having no SIM.
        if (context == null) {
            return false;
        }
        // Starts as true so every SIM state not matched below, such as ready or PIN-locked, counts
        // as a card present; only unknown and absent turn it false.
        boolean result = true;
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (telephonyManager == null) {
            return false;
        } else {
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false;  //没有SIM卡
                    //SIM_STATE_UNKNOWN:未知状态 || 没插卡
                    //SIM_STATE_ABSENT :没卡
                    break;
            }
            return result;
        }
    }

    /**
     * Quick login support is decided purely by SIM presence; no network or operator check is made
     * here.
     */
    public boolean isVerifySupport(Context context) {
        return hasSimCard(context);
    }

    /**
     * 用token获取手机号
     *
     * @param result
     * @param oneKeyLoginCallback
     */
    public void oneKeyLoginGetPhoneNum(VerifyResult result, RequestCallback<OneKeyLoginModel> oneKeyLoginCallback) {
        // The token from verify is the only parameter; LoginRequest delivers the OneKeyLoginModel
        // or the error to the callback.
        Map<String, String> param = new HashMap<>();
        param.put("token", result.getToken());
        LoginRequest.getPhoneNumByToken(LoginService.getInstance().getRequestData(), param, oneKeyLoginCallback);
    }

    /**
     * 预取号
     *
     * @param preCallback
     */
    @Override
    public void preload(@NonNull PreVerifyCallback preCallback) {
        QuickLoginSdk.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                String jiMiNumber = null;
                String telecom = null;
                String protocolName = null;
                String protocolUrl = null;
                String msg = null;
                // Fields stay null only if the JSON fails to parse; optString turns a missing key
                // into an empty string, so a payload of {} yields empty strings, not nulls.
                try {
                    JSONObject json = new JSONObject(result);
                    msg = json.optString("message");
                    jiMiNumber = json.optString("number");
                    telecom = json.optString("telecom");
                    protocolName = json.optString("protocolName");
                    protocolUrl = json.optString("protocolUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only status 1022 counts as success; any field that failed to parse reaches
                // PreVerifyResult as null.
                if (code == 1022) {
                    preCallback.onSuccess(new PreVerifyResult(jiMiNumber, telecom, protocolName, protocolUrl));
                } else {
                    // msg is null only after a parse failure, so the raw SDK string is reported
                    // instead; valid JSON without a message key, e.g. {"x":1} with code 1023,
                    // reports onFailure(1023, "").
                    if (msg == null) {
                        msg = result;
                    }
                    preCallback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 初始化
     *
     * @param context
     * @param initParam
     * @param initListener
     */
    @Override
    public void init(Context context, IQuickLoginInitParam initParam, @NonNull QuickLoginInitListener initListener) {
        // Success is again status 1022; any other code forwards the raw SDK result string,
        // unparsed, as the failure message.
        QuickLoginSdk.getInstance().init(context, initParam.getChuangLanAppId(),
                new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        if (code == 1022) {
                            initListener.onInitSuccess();
                        } else {
                            initListener.onInitFailure(code, result);
                        }
                    }
                });
    }

    /**
     * 登陆
     *
     * @param result
     * @param callback
     */
    @Override
    public void toLogin(VerifyResult result, RequestCallback<LoginInfoModelNew> callback) {
        // Same token-only body as oneKeyLoginGetPhoneNum, but sent to the login request, whose
        // LoginInfoModelNew reaches the callback.
        Map<String, String> param = new HashMap<>();
        param.put("token", result.getToken());
        LoginRequest.loginByToken(LoginService.getInstance().getRequestData(), param, callback);
    }

    /**
     * 获取登录token
     *
     * @param callback
     */
    @Override
    public void verify(@NonNull VerifyCallback callback) {
        QuickLoginSdk.getInstance().getLoginToken(new GetLoginTokenListener() {
            @Override
            public void getLoginTokenStatus(int code, String result) {
                // Token success uses status 1000, unlike the 1022 that init and preload accept.
                if (code == 1000) {
                    String token = null;
                    // A parse failure leaves token null and a missing key gives an empty string;
                    // either way onSuccess still fires with that value inside the VerifyResult.
                    try {
                        JSONObject json = new JSONObject(result);
                        token = json.optString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(new VerifyResult(token));
                } else {
                    callback.onFailure(code, result);
                }
            }
        });
    }
}
