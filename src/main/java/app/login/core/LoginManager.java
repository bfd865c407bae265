/*
 * Runs every login flow through one shared instance. doLogin notifies both listeners, checks the
 * activity, then branches on type. Account or email passwords go straight to loginWithAccount.
 * Type 6 verifies the SMS code first and hands off to SmsVerifyCallback. Any other type runs the
 * supplied ThirdPartyLogin, then continues in performThirdPartyLogin, which trades the platform
 * authorization for a key and calls performKeyLogin. Every request is sent with mProvider as
 * stored by setProvider. Results reach a BaseLoginCallback through onLoginSuccess or onFailure.
 */
package app.login.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.bindstrategy.AuthorizationInfo;

import java.util.HashMap;
import java.util.Map;

import k.d0.d.a.login.callback.AuthProviderFactory;
import k.d0.d.a.login.callback.CompleteListener;
import k.d0.d.a.login.callback.HttpClient;
import k.d0.d.a.login.callback.LoginError;
import k.d0.d.a.login.callback.LoginResultListener;
import k.d0.d.a.login.callback.ResultCallback;
import k.d0.d.a.login.callback.ThirdPartyLogin;

/**
 * 登录管理器 - 统一登录入口
 * <p>
 * 功能：
 * - 支持账号密码登录
 * - 支持手机号验证码登录
 * - 支持第三方登录
 * - 支持加密手机号登录
 */
public class LoginManager {

    // ==================== 属性 ====================

    /**
     * HTTP客户端提供者
     */
    public HttpClient mProvider;

    /**
     * 登录流程开始时回调的监听器
     */
    public CompleteListener completeListener;

    /**
     * These static accessors let callback objects read mProvider and re-enter the third-party and
     * key-login steps; SmsVerifyCallback uses providerOf.
     */
    public static HttpClient providerOf(LoginManager manager) {
        return manager.mProvider;
    }

    public static void loginThirdPartyInternal(LoginManager manager, int channel, XmLoginInfo loginInfo,
                                               BaseLoginCallback listener) {
        manager.performThirdPartyLogin(channel, loginInfo, listener);
    }

    public static void loginWithKeyInternal(LoginManager manager, int loginType, String key, XmLoginInfo loginInfo,
                                            BaseLoginCallback listener) {
        manager.performKeyLogin(loginType, key, loginInfo, listener);
    }

    // ==================== 单例 ====================

    public static LoginManager getInstance() {
        return LoginManagerHolder.getInstance();
    }



    /**
     * Holds the single eagerly created instance that getInstance returns.
     */
    public static class LoginManagerHolder {
        public static final LoginManager INSTANCE = new LoginManager();

        public static LoginManager getInstance() {
            return INSTANCE;
        }
    }

    // ==================== Getter/Setter ====================

    public HttpClient getProvider() {
        return mProvider;
    }

    /**
     * 设置HTTP客户端提供者
     *
     * @param application Application上下文
     * @param provider    HTTP客户端实现
     */
    public void setProvider(Context application, HttpClient provider) {
        // Only the HttpClient is kept; the Context argument is not used here.
        mProvider = provider;
    }

    // ==================== 登录入口 ====================

    /**
     * 通过第三方渠道进行登录
     *
     * @param loginType    登录类型
     * @param factory      第三方登录工厂
     * @param activity     FragmentActivity上下文
     * @param loginListener 登录结果监听器
     */
    public void loginWithChannel(int loginType,
                                 AuthProviderFactory factory,
                                 FragmentActivity activity,
                                 LoginResultListener loginListener) {
        // 根据登录类型创建对应的第三方登录实现
        ThirdPartyLogin thirdPartyLogin = factory.createProvider(loginType);
        // 执行登录流程
        doLogin(loginType, thirdPartyLogin, activity, null, loginListener);
    }

    /**
     * 通过加密手机号和验证码登录
     *
     * @param activity     FragmentActivity上下文
     * @param mobile       手机号
     * @param smsCode      验证码
     * @param loginListener 登录结果监听器
     */
    public void loginWithEncryptedMobile(FragmentActivity activity,
                                          String mobile,
                                          String smsCode,
                                          LoginResultListener loginListener) {
        // Type 6 sends this through doLogin's SMS branch, which checks getEncryptedName before
        // getName.
        XmLoginInfo.InputLoginInfo inputInfo = new XmLoginInfo.InputLoginInfo(mobile, smsCode);
        // 设置加密手机号
        inputInfo.setEncryptedPhone(mobile, smsCode);
        // 执行登录流程
        doLogin(6, null, activity, inputInfo, loginListener);
    }

    /**
     * 通过手机号和验证码登录
     *
     * @param activity     FragmentActivity上下文
     * @param name         手机号
     * @param pass         验证码
     * @param loginListener 登录结果监听器
     */
    public void loginWithPassword(FragmentActivity activity,
                                   String name,
                                   String pass,
                                   LoginResultListener loginListener) {
        // With type 6, name is sent as the mobile and pass as the SMS code, not as an account
        // password.
        XmLoginInfo.InputLoginInfo inputInfo = new XmLoginInfo.InputLoginInfo(name, pass);
        // 执行登录流程
        doLogin(6, null, activity, inputInfo, loginListener);
    }

    // ==================== 核心登录流程 ====================

    /**
     * 执行登录流程
     *
     * @param loginType     登录类型（账号/邮箱/手机号验证码/第三方）
     * @param channelLogin  第三方登录实现（用于第三方登录）
     * @param activity      FragmentActivity上下文
     * @param inputLoginInfo 用户输入的账号密码或验证码（用于普通登录）
     * @param loginListener 结果监听器
     */
    public final void doLogin(int loginType,
                         ThirdPartyLogin channelLogin,
                         FragmentActivity activity,
                         XmLoginInfo.InputLoginInfo inputLoginInfo,
                         LoginResultListener loginListener) {
        // 登录前先通知监听器
        if (loginListener != null) {
            // Both start notifications fire before validation, so they are delivered even when the
            // activity check then fails.
            loginListener.onLoginBegin();
        }
        if (completeListener != null) {
            completeListener.onComplete();
        }
        // 检查Activity是否有效
        if (activity == null || activity.isFinishing()) {
            if (loginListener != null) {
                LoginError error = new LoginError(1, "activity不能为空！");
                loginListener.onFailure(error);
            }
            // After reporting error code 1, no request is sent.
            return;
        }
        // A non-null loginListener must be a BaseLoginCallback or this cast throws
        // ClassCastException; successes go through this reference, and some failures go through
        // loginListener directly.
        BaseLoginCallback callback = (BaseLoginCallback) loginListener;
        // 根据登录类型分发处理
        switch (loginType) {
            // Both password types dereference inputLoginInfo, so it must be non-null for them.
            case 0:          // 账号密码登录
            case -1:         // 邮箱登录
                Map<String, String> inputParams = new HashMap<>();
                inputParams.put("account", inputLoginInfo.getName());
                inputParams.put("password", inputLoginInfo.getPass());
                XmLoginInfo loginInfo = new XmLoginInfo();
                // loginInfo is built before email_value is added, so it holds the same account and
                // password for both types.
                loginInfo.normalLoginInfo = new XmLoginInfo.NormalLoginInfo(inputParams.get("account"),
                        inputParams.get("password"));
                // Email login sends the same name twice, as account and as email_value.
                if (loginType == -1) {
                    inputParams.put("email_value", inputLoginInfo.getName());
                }
                // 调用账号密码登录接口
                LoginRequest.loginWithAccount(activity, mProvider, inputParams, new ResultCallback<LoginInfoModelNew>() {
                    @Override
                    public void onSuccess(@Nullable LoginInfoModelNew data) {
                        if (callback != null)
                            callback.onLoginSuccess(data, loginInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (loginListener != null) {
                            loginListener.onFailure(new LoginError(errCode, errMsg));
                        }
                    }
                });
                break;
            case 6:                                  // 手机号验证码登录
                Map<String, String> params = new HashMap<>();
                // 如果使用加密手机号
                if (!TextUtils.isEmpty(inputLoginInfo.getEncryptedName())) {
                    params.put("encryptedMobile", inputLoginInfo.getEncryptedName());
                } else if (!TextUtils.isEmpty(inputLoginInfo.getName())) {
                    params.put("mobile", inputLoginInfo.getName());
                }
                params.put("code", inputLoginInfo.getPass());
                XmLoginInfo xmLoginInfo = new XmLoginInfo();
                // When the encrypted branch ran, mobile is absent, so the first argument is null.
                xmLoginInfo.normalLoginInfo = new XmLoginInfo.NormalLoginInfo(params.get("mobile"), params.get("code"));
                // 验证短信验证码
                LoginRequest.verifySms(mProvider, params, new SmsVerifyCallback(this, inputLoginInfo, callback, xmLoginInfo));
                break;
            // A null channelLogin ends the flow silently after onLoginBegin: no request and no
            // further callback.
            default:
                // 第三方登录
                if (channelLogin != null) {
                    channelLogin.login(activity, inputLoginInfo, new ThirdPartyLogin.ThirdPartyLoginCallback() {
                        @Override
                        public void onFailure(LoginError data) {
                            if (loginListener != null) {
                                loginListener.onFailure(data);
                            }
                        }

                        @Override
                        public void onSuccess(XmLoginInfo loginInfo) {
                            // The login type is passed on as the channel for
                            // performThirdPartyLogin.
                            loginThirdPartyInternal(LoginManager.this, loginType, loginInfo, callback);
                        }
                    });
                }
        }
    }

    // ==================== 登录实现 ====================

    /**
     * 统一第三方登录接口
     *
     * @param channel   第三方渠道类型
     * @param loginInfo 登录信息
     * @param listener  登录结果监听器
     */
    public final void performThirdPartyLogin(int channel, XmLoginInfo loginInfo, BaseLoginCallback listener) {

        switch (channel) {
            // Channel 4 trades the returned back code for a key through fetchAuthorizationInfo;
            // every other channel sends tokens through requestAuthorization.
            case 4:
                // 类型4：用授权码获取key，再用key登录
                Map<String, String> params = new HashMap<>();
                // mapThirdPartyId returns the configured id, or the channel itself when none is
                // set; for example, channel 4 with an empty map sends "4".
                params.put("thirdpartyId", "" + LoginConstants.mapThirdPartyId(channel));
                // This path needs loginInfo.authInfo to be non-null, since it is read without a
                // check.
                params.put("code", loginInfo.authInfo.getBackCode());

                LoginRequest.fetchAuthorizationInfo(mProvider, channel, params, new ResultCallback<AuthorizationInfo>() {

                    @Override
                    public void onSuccess(@Nullable AuthorizationInfo authorizationInfo) {
                        // A null response is reported as -1 with a fixed message; a non-zero code
                        // passes the server's code and msg to onFailure.
                        if (authorizationInfo != null && authorizationInfo.getCode() == 0) {
                            // Type 5 is also what mapLoginTypeToCode returns for 4.
                            int mLoginType = 5;
                            loginWithKeyInternal(LoginManager.this, mLoginType, authorizationInfo.getKey(), loginInfo, listener);
                        } else {
                            if (listener != null) {
                                if (authorizationInfo == null) {
                                    listener.onFailure(new LoginError(-1, "请求异常"));
                                } else {
                                    listener.onFailure(new LoginError(authorizationInfo.getCode(),
                                            authorizationInfo.getMsg()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onFailure(new LoginError(errorCode, errorMsg));
                        }
                    }
                });
                break;

            default:
                // ==================== 其他第三方登录通用流程 ====================
                requestAuthorization(channel, loginInfo, listener);
        }
    }

    /**
     * 第三方登录通用流程："用第三方授权信息换取key" -> "用key登录"
     *
     * @param oldType   第三方登录类型
     * @param inputInfo 第三方授权信息
     * @param listener  登录结果监听器
     */
    public final void requestAuthorization(int oldType, XmLoginInfo inputInfo, BaseLoginCallback listener) {

        // Without authInfo, only thirdpartyId is sent.
        Map<String, String> params = new HashMap<>();
        params.put("thirdpartyId", "" + LoginConstants.mapThirdPartyId(oldType));
        if (inputInfo.authInfo != null) {
            // accessToken is put whenever authInfo exists, even if it is empty; the three
            // following values are added only when non-empty.
            params.put("accessToken", inputInfo.authInfo.getAccess_token());
            // 刷新token（如果有）
            if (!TextUtils.isEmpty(inputInfo.authInfo.getRefreshToken())) {
                params.put("refreshToken", inputInfo.authInfo.getRefreshToken());
            }
            // 过期时间
            if (!TextUtils.isEmpty(inputInfo.authInfo.getExpires_in())) {
                params.put("expireIn", inputInfo.authInfo.getExpires_in());
            }
            if (!TextUtils.isEmpty(inputInfo.authInfo.getOpenid())) {
                params.put("openId", inputInfo.authInfo.getOpenid());
            }
        }

        // ==================== Step 1: 获取授权信息 ====================
        LoginRequest.fetchAuthorizationInfoAlt(mProvider, oldType, params, new ResultCallback<AuthorizationInfo>() {

            @Override
            public void onSuccess(@Nullable AuthorizationInfo authorizationInfo) {
                if (authorizationInfo != null && authorizationInfo.getCode() == 0) {
                    // ==================== Step 2: 用key登录 ====================
                    int loginType = LoginUrlUtil.mapLoginTypeToCode(oldType);
                    // mapLoginTypeToCode maps 1 to 7, 2 to 6, 4 to 5, 11 to 13 and 13 to 12, and
                    // anything else to 100; for example, oldType 2 logs in with type 6.
                    loginWithKeyInternal(LoginManager.this, loginType, authorizationInfo.getKey(), inputInfo, listener);
                } else {
                    // Failures are mapped the same way as on the channel 4 path: -1 for a null
                    // response, otherwise the server's code and msg.
                    if (listener != null) {
                        if (authorizationInfo == null) {
                            listener.onFailure(new LoginError(-1, "请求异常"));
                        } else {
                            listener.onFailure(new LoginError(authorizationInfo.getCode(),
                                    authorizationInfo.getMsg()));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailure(new LoginError(errorCode, errorMsg));
                }
            }
        });
    }


    /**
     * 用指定登录类型的key登录
     *
     * @param mLoginType 登录类型
     * @param key        授权得到的key
     * @param inputInfo  第三方授权信息
     * @param mListener  登录结果监听器
     */
    public final void performKeyLogin(int mLoginType, String key, XmLoginInfo inputInfo, BaseLoginCallback mListener) {

        // Only the key goes into the parameters; the login type is passed separately to
        // loginByOtherType.
        Map<String, String> params = new HashMap<>();
        params.put("key", key);

        LoginRequest.loginByOtherType(mLoginType, mProvider, params, new ResultCallback<LoginInfoModelNew>() {

            @Override
            public void onSuccess(@Nullable LoginInfoModelNew loginInfoModelNew) {
                // Success is reported together with inputInfo, the XmLoginInfo carried over from
                // the third-party step.
                if (mListener != null)
                    mListener.onLoginSuccess(loginInfoModelNew, inputInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors reach the listener with the request's code and message unchanged.
                if (mListener != null) {
                    mListener.onFailure(new LoginError(errorCode, errorMsg));
                }
            }
        });
    }

}
