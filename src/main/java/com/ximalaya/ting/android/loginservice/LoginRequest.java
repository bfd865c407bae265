/*
 * Runs the login service's network calls (password, SMS, one-key, third-party and bind-phone
 * login, SMS sending and checking, and status and bind queries) on a small shared thread pool, and
 * hands results back through a poster built on the main looper. Most signed requests follow one
 * chain: fetch a nonce with a GET, put it into a fresh map or the caller's map, sign the map, then
 * POST. An empty nonce ends the chain with a ret -1 response delivered through onSuccess.
 * executeRequest checks each body's ret code, routes special login codes to the weakly held
 * LoginListener through handleLoginResponse, and otherwise parses the body or reports an error.
 * Login results pass through LoginCallbackWrapper, which also feeds the global result listener and
 * LoginMonitor.
 */
package com.ximalaya.ting.android.loginservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.LoginException;
import com.ximalaya.ting.android.loginservice.bindstrategy.AuthorizationInfo;
import com.ximalaya.ting.android.loginservice.model.BindStatusResult;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.login.core.AppIdProvider;
import app.login.core.LoginConstants;
import app.login.core.LoginListener;
import app.login.core.LoginMonitor;
import app.login.core.LoginSuccessListener;
import app.login.core.LoginUrlUtil;
import app.login.core.LoginUrls;
import app.login.core.Logger2;
import app.login.core.MainThreadPoster;
import k.d0.d.a.login.callback.HttpClient;
import k.d0.d.a.login.callback.ResultCallback;
import k.d0.d.a.login.captcha.CaptchaManager;
import k.d0.d.a.login.parser.Parser;
import app.risk.verify.CaptchaCallback;

import org.json.JSONObject;

/**
 * Every member is static, and the shared state (listeners, handler, pool, last SMS send time)
 * lives in static fields, so every caller in the process sees the same values.
 */
public class LoginRequest {

    /**
     * Optional debug sink; while it is null, debugLog drops every message.
     */
    public static Logger2 logger;

    // errorCode
    public static int defaultErrorCode = 603;

    /**
     * Bound to the main looper, so every Runnable posted through it, such as listener events and
     * captcha failures, runs on the UI thread whatever thread posted it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 登录监听器弱引用
    public static WeakReference<LoginListener> loginListenerRef;

    // 发验证码最后时间
    public static long lastSendTime;

    // 登录请求结果监听
    public static LoginSuccessListener resultListener;

    /**
     * Built on mainHandler; executeRequest hands successes and errors to the callback through this
     * poster instead of calling the callback on the pool thread.
     */
    public static MainThreadPoster verifyHelper = new MainThreadPoster(mainHandler);

    // 登录请求线程池
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to 2..4 threads. With 8 processors, min(7, 4) gives 4. With 2 processors, min(1, 4)
     * gives 1, which the outer max raises to 2.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    public static final int maxPoolSize = cpuCount * 2 + 1;
    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // Counts from 1 across the pool's life, so threads are named LoginRequest #1, #2 and so
        // on.
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LoginRequest #" + threadCounter.getAndIncrement());
        }
    };
    /**
     * Idle threads time out after 30 seconds; taskQueue holds waiting work in arrival order.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, taskQueue, threadFactory);

    static {
        // Core threads may time out too, so after 30 idle seconds the pool can shrink to no
        // threads and start them again on the next request.
        executor.allowCoreThreadTimeOut(true);
    }

    // 处理手机登录
    public static void loginWithPhoneNumber(final HttpClient httpClient, final Map<String, String> param,
                                            final ResultCallback<LoginInfoModelNew> callback) {
        // 若发送手机密文，则名称需要为mobile
        normalizeMobile(param);

        // 直接请求nonce
        fetchNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                // The nonce parser returns null for a non-zero ret, and optString gives an empty
                // string for a missing key. Both cases land here and become a ret -1 try-later
                // response through onSuccess, not onError.
                if(TextUtils.isEmpty(s)){
                    LoginRequest.notifyBusyLogin(callback);
                    return;
                }

                if (null != param) {
                    // Nonce and signature are written into the caller's own map, so the caller
                    // sees them added afterward. The signature is computed once the nonce is in
                    // the map, so it covers the nonce.
                    param.put("nonce", s);
                    param.put("signature", LoginRequest.sign(httpClient, param));

                }

                // 发送请求
                postRequest(httpClient, LoginUrls.getInstance().getBindUrl(), param, createLoginCallback(14, LoginUrls.getInstance().getBindUrl(), callback), new Parser<LoginInfoModelNew>() {
                    // Parsed only when executeRequest accepts the body. The result reaches
                    // callback through a LoginCallbackWrapper with bizType 14, which also logs to
                    // LoginMonitor under the bind URL.
                    @Override
                    public LoginInfoModelNew parse(String body) throws Exception {
                        return new Gson().fromJson(body, LoginInfoModelNew.class);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed nonce fetch is passed straight to the caller's unwrapped callback, so
                // LoginMonitor records nothing for it.
                if(null != callback){
                    callback.onError(errorCode, message);
                }
            }
        });


    }

    // 通知登录繁忙
    public static void notifyBusyLogin(ResultCallback<LoginInfoModelNew>callback) {
        failWithBusyLoginInfo(callback);
    }

    /**
     * Reports busy as a success-shaped LoginInfoModelNew with ret -1 and a retry message, so
     * callers must check getRet() instead of waiting for onError. A null callback makes this a
     * no-op.
     */
    public static void failWithBusyLoginInfo(ResultCallback<LoginInfoModelNew> callback) {
        if (callback != null) {
            BaseResponse baseResponse = new LoginInfoModelNew();
            baseResponse.setRet(-1);
            baseResponse.setMsg("请稍候再试");
            callback.onSuccess((LoginInfoModelNew) baseResponse);
        }
    }

    // 判断登录状态
    public static void checkLoginStatus(HttpClient httpClient, Map<String, String> param,
                                        final ResultCallback<Boolean> callback) {
        // Appending the current time in milliseconds as a path segment gives every call a distinct
        // URL.
        String url = LoginUrls.getInstance().getLoginCheckUrl() + "/" + System.currentTimeMillis();
        getRequest(httpClient, url, param, callback, new Parser<Boolean>() {
            @Override
            public Boolean parse(String body) throws Exception {
                JSONObject jb = new JSONObject(body);
                // Any non-zero ret reads as false, and so does a missing login field, because
                // optBoolean defaults to false.
                if (jb.optInt("ret") == 0) {
                    return jb.optBoolean("login");
                }
                return false;
            }
        });
    }

    // 根据code获取用户信息
    public static void fetchAuthorizationInfo(HttpClient httpClient, int type, Map<String, String> param,
                                              final ResultCallback<AuthorizationInfo> callback) {
        // type is passed through LoginConstants.mapThirdPartyId to pick the URL. Unlike the login
        // calls, this request adds no nonce or signature and sends param as given.
        String url = LoginUrls.getInstance().getAccessByCodeUrl(LoginConstants.mapThirdPartyId(type));
        postRequest(httpClient, url, param, callback, new Parser<AuthorizationInfo>() {
            @Override
            public AuthorizationInfo parse(String body) throws Exception {
                return new Gson().fromJson(body, AuthorizationInfo.class);
            }
        });
    }

    // 根据登录获取的token获取用户信息
    public static void fetchAuthorizationInfoAlt(HttpClient httpClient, int type, Map<String, String> param,
                                                 final ResultCallback<AuthorizationInfo> callback) {
        // Same flow as fetchAuthorizationInfo, but against the access-by-token URL.
        String url = LoginUrls.getInstance().getAccessByTokenUrl(LoginConstants.mapThirdPartyId(type));
        postRequest(httpClient, url, param, callback, new Parser<AuthorizationInfo>() {
            @Override
            public AuthorizationInfo parse(String body) throws Exception {
                return new Gson().fromJson(body, AuthorizationInfo.class);
            }
        });
    }

    // 第三方登录
    public static void loginByOtherType(final int type, final HttpClient httpClient, Map<String, String> param,
                                        final ResultCallback<LoginInfoModelNew> callback) {
        String url = LoginUrls.getInstance().getThirdpartyLoginUrl();
        // The caller's type becomes the wrapper's bizType, so LoginMonitor records third-party
        // results per type. No nonce is fetched for this request.
        postRequest(httpClient, url, param, wrapLoginCallback(type, LoginUrls.getInstance().getThirdpartyLoginUrl(), callback), new Parser<LoginInfoModelNew>() {
            @Override
            public LoginInfoModelNew parse(String body) throws Exception {
                return new Gson().fromJson(body, LoginInfoModelNew.class);
            }
        });
    }

    // 一键登录
    public static void oneKeyLoginAndLoginByParams(final HttpClient httpClient, final Map<String, String> param,
                                                   final ResultCallback<LoginInfoModelNew> callback) {
        oneKeyLoginByParams(httpClient, param, new ResultCallback<OneKeyLoginModel>() {
            @Override
            public void onSuccess(@Nullable OneKeyLoginModel oneKeyLoginModel) {


                if (null != oneKeyLoginModel) {
                    // oneKeyLoginByParams already turns failures into a ret -1 model, so this
                    // check catches them and reports busy before any second request is made.
                    if (oneKeyLoginModel.getRet() != 0) {
                        notifyBusyLogin(callback);
                        return;
                    }
                    // Only mobile and key move on, and loginByMobileKey fetches its own nonce from
                    // the regular nonce URL. The full chain is one-key nonce GET, one-key POST,
                    // nonce GET, then the lightning-login POST.
                    Map<String, String> loginByKeyParam = new HashMap<String, String>(){{
                        put("mobile", oneKeyLoginModel.getMobile());
                        put("key", oneKeyLoginModel.getKey());
                    }};
                    loginByMobileKey(httpClient, loginByKeyParam, callback);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    // 一键登录
    public static void oneKeyLoginAndLogin(final HttpClient httpClient, final Map<String, String> param,
                                           final ResultCallback<LoginInfoModelNew> callback) {
        oneKeyLoginByToken(httpClient, param, new ResultCallback<OneKeyLoginModel>() {
            @Override
            public void onSuccess(@Nullable OneKeyLoginModel oneKeyLoginModel) {


                if (null != oneKeyLoginModel) {
                    // Same two-step chain as oneKeyLoginAndLoginByParams, except that the first
                    // step uses the token-based one-key request.
                    if (oneKeyLoginModel.getRet() != 0) {
                        notifyBusyLogin(callback);
                        return;
                    }
                    Map<String, String> loginByKeyParam = new HashMap<String, String>(){{
                        put("mobile", oneKeyLoginModel.getMobile());
                        put("key", oneKeyLoginModel.getKey());
                    }};
                    loginByMobileKey(httpClient, loginByKeyParam, callback);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }


    //根据token 进行一键登录
    public static void oneKeyLoginByToken(final HttpClient httpClient, final Map<String, String> param,
                                          final ResultCallback<OneKeyLoginModel> callback) {
        fetchOneKeyNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                // Uses the one-key nonce URL rather than the regular one. An empty nonce yields a
                // ret -1 OneKeyLoginModel through onSuccess.
                if (TextUtils.isEmpty(s)) {
                    BaseResponse baseResponse = new OneKeyLoginModel();
                    baseResponse.setRet(-1);
                    baseResponse.setMsg("请稍候再试");
                    callback.onSuccess((OneKeyLoginModel) baseResponse);
                    return;
                }


                // Builds a fresh map carrying only token, nonce and signature, so the other
                // entries in param are neither sent nor changed.
                Map<String, String> md5Param = new HashMap<>();
                md5Param.put("token", param.get("token"));
                md5Param.put("nonce", s);
                String sign = sign(httpClient, md5Param);
                md5Param.put("signature",sign);
                postRequest(httpClient,  LoginUrls.getInstance().getJgUrl(), md5Param, new ResultCallback<OneKeyLoginModel>() {
                    @Override
                    public void onSuccess(@Nullable OneKeyLoginModel oneKeyLoginModel) {
                        // Only a non-null model with ret 0 passes through. A null parse result or
                        // any other ret is replaced by a ret -1 model, so the caller sees one
                        // failure shape.
                        if (null != oneKeyLoginModel && oneKeyLoginModel.getRet() == 0) {
                            if(null != callback){
                                callback.onSuccess(oneKeyLoginModel);
                            }
                        } else {
                            BaseResponse baseResponse = new OneKeyLoginModel();
                            baseResponse.setRet(-1);
                            baseResponse.setMsg("请稍候再试");
                            callback.onSuccess((OneKeyLoginModel) baseResponse);
                        }

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if(null != callback){
                            callback.onError(errorCode, message);
                        }

                    }
                }, new Parser<OneKeyLoginModel>() {
                    @Override
                    public OneKeyLoginModel parse(String body) throws Exception {
                        return new Gson().fromJson(body, OneKeyLoginModel.class);
                    }
                });

            }

            @Override
            public void onError(int errorCode, String message) {
                if(null != callback){
                    callback.onError(errorCode, message);
                }
            }
        });

    }

    //根据参数进行一键登录
    public static void oneKeyLoginByParams(HttpClient httpClient, final Map<String, String> param,
                                           final ResultCallback<OneKeyLoginModel> callback) {
        fetchOneKeyNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                if (TextUtils.isEmpty(s)) {
                    BaseResponse baseResponse = new OneKeyLoginModel();
                    baseResponse.setRet(-1);
                    baseResponse.setMsg("请稍候再试");
                    callback.onSuccess((OneKeyLoginModel) baseResponse);
                    return;
                }

                // Unlike the token variant, nonce and signature are written into the caller's map,
                // so every entry the caller put in is sent and covered by the signature.
                param.put("nonce", s);
                String sign = sign(httpClient, param);
                param.put("signature", sign);

                // 发送请求
                postRequest(httpClient, LoginUrls.getInstance().getMobtechUrl(), param, new ResultCallback<OneKeyLoginModel>() {
                    @Override
                    public void onSuccess(@Nullable OneKeyLoginModel oneKeyLoginModel) {
                        // Same filtering as the token variant: anything other than a non-null
                        // model with ret 0 reaches the caller as a ret -1 model.
                        if (null != oneKeyLoginModel && oneKeyLoginModel.getRet() == 0) {
                            if(null != callback){
                                callback.onSuccess(oneKeyLoginModel);
                            }
                        } else {
                            BaseResponse baseResponse = new OneKeyLoginModel();
                            baseResponse.setRet(-1);
                            baseResponse.setMsg("请稍候再试");
                            callback.onSuccess((OneKeyLoginModel) baseResponse);
                        }

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if(null != callback){
                            callback.onError(errorCode, message);
                        }
                    }
                }, new Parser<OneKeyLoginModel>() {
                    @Override
                    public OneKeyLoginModel parse(String body) throws Exception {
                        return new Gson().fromJson(body, OneKeyLoginModel.class);

                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                if(null != callback){
                    callback.onError(errorCode, message);
                }
            }
        });
    }


    // 用户名密码登录
    public static void loginWithAccount(final FragmentActivity activity, final HttpClient httpClient, final Map<String, String> param,
                                        final ResultCallback<LoginInfoModelNew> callback) {
        String account = null;
        if (param != null) {
            if (param.containsKey("account")) {
                // The account is kept in plain form before encryption; it may be handed to the
                // captcha check below.
                account = param.get("account");

                // account and password are encrypted in place, so the caller's map holds encrypted
                // values after this call.
                param.put("account", LoginUrlUtil.encryptParam(account));
            }
            if (param.containsKey("password")) {
                param.put("password", LoginUrlUtil.encryptParam(param.get("password")));
            }
        }
        // One wrapper with bizType 1 serves the success, nonce-error and captcha-error paths, so
        // each of those outcomes is logged under the password-login URL.
        final ResultCallback wrap = wrapLoginCallback(1, LoginUrls.getInstance().getPwdLoginUrl(), callback);
        // remove also drops email_value from the map. A non-empty value sends a null account to
        // the captcha check; otherwise the plain account saved above is used. For example, account
        // abc with no email_value passes abc.
        final String finalAccount = param != null && !TextUtils.isEmpty(param.remove("email_value")) ? null : account;
        fetchNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {

                if(TextUtils.isEmpty(s)){
                    notifyBusyLogin(wrap);
                    return;
                }

                // The captcha step sits between the nonce fetch and the POST, and its callbacks
                // decide whether and how submit runs.
                CaptchaManager.verifyIfRequired(activity, null, AppIdProvider.getInstance().getAccountLoginAppId(), finalAccount, new CaptchaCallback() {
                    @Override
                    public void onSuccess(String verifyToken) {
                        submit(verifyToken);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Code 1 submits without a verify token. Any other failure code goes to
                        // wrap.onError on the main thread, and no login request is sent.
                        if (code == 1) {
                            submit(null);
                        } else {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (wrap != null) {
                                        wrap.onError(code, msg);
                                    }
                                }
                            });
                        }
                    }

                    // Copies only account and password, both already encrypted, into a new map, so
                    // any other keys in param are not sent.
                    public final void submit(final String verifyToken) {
                        Map<String, String> newParam = new HashMap<>();
                        if (param != null) {
                            newParam.put("account", param.get("account"));
                            newParam.put("password", param.get("password"));
                        }
                        newParam.put("nonce", s);
                        if (!TextUtils.isEmpty(verifyToken)) {
                            // fdsOtp is added only for a non-empty token, so a submit after
                            // failure code 1 signs and sends no fdsOtp field.
                            newParam.put("fdsOtp", verifyToken);
                        }
                        // Signing comes last so the signature covers account, password, nonce and
                        // fdsOtp; a field added after this line would not be part of what was
                        // signed.
                        newParam.put("signature", sign(httpClient, newParam));
                        postRequest(httpClient, LoginUrls.getInstance().getPwdLoginUrl(), newParam, wrap, new Parser<LoginInfoModelNew>() {
                            @Override
                            public LoginInfoModelNew parse(String body) throws Exception {
                                return new Gson().fromJson(body, LoginInfoModelNew.class);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                if(wrap!=null){
                    wrap.onError(errorCode, message);
                }
            }
        });

    }

    public static void sendSms(final FragmentActivity activity, final int biz, final HttpClient httpClient, final Map<String, String> param,
                               final ResultCallback<BaseResponse> callback) {

        // Read before normalizeMobile rewrites the map, so the captcha check gets the value
        // exactly as the caller passed it under mobile, while the request carries the normalized
        // one.
        final String mobile = param != null ? param.get("mobile") : null;

        normalizeMobile(param);

        fetchNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {

                if(TextUtils.isEmpty(s)){
                    notifyBusyResponse(callback);
                    return;
                }

                // biz picks the captcha app id. biz 1 takes one id and biz 2 and 3 share another,
                // and all three set isVip. biz 4 and 5 each take their own id without isVip. Any
                // other biz keeps appId 0 and isVip false.
                long appId = 0;
                boolean isVip = false;
                if (biz == 1) {
                    appId = AppIdProvider.getInstance().getWeiboAppId();
                    isVip = true;
                } else if (biz == 2 || biz == 3) {
                    appId = AppIdProvider.getInstance().getQqAppId();
                    isVip = true;
                } else if (biz == 4) {
                    appId = AppIdProvider.getInstance().getRenrenAppId();
                } else if (biz == 5) {
                    appId = AppIdProvider.getInstance().getWeixinAppId();
                }

                final long finalAppId = appId;
                final boolean finalIsVip = isVip;
                CaptchaCallback captchaCallback = new CaptchaCallback() {
                    @Override
                    public void onSuccess(String verifyToken) {
                        submit(verifyToken);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // As in loginWithAccount, code 1 sends the SMS request without a token,
                        // and any other code is reported to callback on the main thread.
                        if (1 == code) {
                            submit(null);
                        } else {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback) {
                                        callback.onError(code, msg);
                                    }
                                }
                            });
                        }
                    }

                    public final void submit(String verifyToken) {
                        final Map<String, String> newParam = new HashMap<>();
                        if (null != param) {
                            // 若发送手机密文，则名称需要为mobile
                            if (param.containsKey("mobile")) {
                                newParam.put("mobile", param.get("mobile"));
                            }

                            // sendType is copied even when absent, in which case the map holds a
                            // null value for it.
                            newParam.put("sendType", param.get("sendType"));
                        }

                        newParam.put("nonce", s);

                        if (!TextUtils.isEmpty(verifyToken)) {
                            newParam.put("fdsOtp", verifyToken);
                        }

                        // biz travels as a decimal string, so 5 becomes "5", and it is in the map
                        // before signing.
                        newParam.put("biz", biz + "");
                        newParam.put("signature", sign(httpClient, newParam));
                        // Stamped just before the POST is queued, so it records the attempt time
                        // whether or not the server accepts the request.
                        lastSendTime = System.currentTimeMillis();
                        postRequest(httpClient, LoginUrls.getInstance().getSendSmsUrl(), newParam, callback, new Parser<BaseResponse>() {
                            @Override
                            public BaseResponse parse(String body) throws Exception {
                                return new Gson().fromJson(body, BaseResponse.class);
                            }
                        });
                    }
                };
                // Only biz 1, 2 or 3 with a non-empty mobile use the conditional check keyed by
                // that mobile. Every other case goes through CaptchaManager.verify with the chosen
                // app id.
                if (!TextUtils.isEmpty(mobile) && finalIsVip) {
                    CaptchaManager.verifyIfRequired(activity, null, finalAppId, mobile, captchaCallback);
                } else {
                    CaptchaManager.verify(activity, finalAppId, captchaCallback);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if(callback!=null){
                    callback.onError(errorCode, message);
                }
            }
        });

    }

    /**
     * BaseResponse counterpart of failWithBusyLoginInfo: it sends ret -1 and a retry message
     * through onSuccess, and does nothing for a null callback.
     */
    public static void failWithBusyResponse(ResultCallback<BaseResponse> callback) {
        if (callback != null) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setRet(-1);
            baseResponse.setMsg("请稍候再试");
            callback.onSuccess(baseResponse);
        }
    }

    // 通知验证码请稍候重试
    public static void notifyBusyResponse(ResultCallback<BaseResponse> callback) {
        failWithBusyResponse(callback);
    }

    // 校验短信验证码
    public static void verifySms(final HttpClient httpClient, final Map<String, String> param,
                                 final ResultCallback<VerifySmsResponse> callback) {
        // 若发送手机密文，则名称需要为mobile
        normalizeMobile(param);

        fetchNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                // An empty nonce becomes a ret -1 VerifySmsResponse through onSuccess.
                if (TextUtils.isEmpty(s)) {
                    BaseResponse baseResponse = new VerifySmsResponse();
                    baseResponse.setRet(-1);
                    baseResponse.setMsg("请稍候再试");
                    callback.onSuccess((VerifySmsResponse) baseResponse);
                    return;
                }

                // The request carries only mobile (when present after normalizing), code, nonce
                // and signature; other keys the caller set are dropped.
                Map<String, String> newParam = new HashMap<>();
                if (param.containsKey("mobile")) {
                    newParam.put("mobile", param.get("mobile"));
                }
                newParam.put("code", param.get("code"));
                newParam.put("nonce", s);
                newParam.put("signature", sign(httpClient, newParam));
                postRequest(httpClient, LoginUrls.getInstance().getVerifySmsUrl(), newParam, callback, new Parser<VerifySmsResponse>() {
                    @Override
                    public VerifySmsResponse parse(String body) throws Exception {
                        return new Gson().fromJson(body, VerifySmsResponse.class);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                if (null != callback) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    // 手机快捷登录
    public static void loginWithMobileSms(final HttpClient httpClient, final Map<String, String> param, final ResultCallback<LoginInfoModelNew> callback) {
        // 若发送手机密文，则名称需要为mobile
        normalizeMobile(param);

        fetchNonce(httpClient,new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                if(TextUtils.isEmpty(s)){
                    notifyBusyLogin(callback);
                    return;
                }

                // mobile is the value normalizeMobile left in the map, paired with smsKey; both
                // are signed together with the nonce.
                Map<String, String> newParam = new HashMap<>();
                newParam.put("mobile", param.get("mobile"));
                newParam.put("smsKey", param.get("smsKey"));
                newParam.put("nonce", s);
                newParam.put("signature", sign(httpClient, newParam));

                postRequest(httpClient, LoginUrls.getInstance().getQuickLoginUrl(), newParam,
                        createLoginCallback(3, LoginUrls.getInstance().getQuickLoginUrl(), callback), new Parser<LoginInfoModelNew>() {
                            // Results go through a wrapper with bizType 3, logged under the
                            // quick-login URL.
                            @Override
                            public LoginInfoModelNew parse(String body) throws Exception {
                                return new Gson().fromJson(body, LoginInfoModelNew.class);
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String message) {
                if(null!=callback){
                    callback.onError(errorCode, message);
                }
            }
        });
    }


    // by mobile and key
    public static void loginByMobileKey(final HttpClient httpClient, Map<String, String> param,
                                        final ResultCallback<LoginInfoModelNew> callback) {
        fetchNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                if (TextUtils.isEmpty(s)) {
                    notifyBusyLogin(callback);
                    return;
                }
                
                // Takes mobile and key as given, with no normalizeMobile step; the one-key chains
                // pass in the values from the one-key response.
                Map<String, String> newParam = new HashMap<>();
                newParam.put("mobile", param.get("mobile"));
                newParam.put("key", param.get("key"));
                newParam.put("nonce", s);
                newParam.put("signature", sign(httpClient, newParam));
                // Wrapped with bizType 9 and the lightning-login URL for LoginMonitor.
                postRequest(httpClient, LoginUrls.getInstance().getLightningLoginUrl(), newParam, createLoginCallback(9, LoginUrls.getInstance().getLightningLoginUrl(), callback), new Parser<LoginInfoModelNew>() {
                    @Override
                    public LoginInfoModelNew parse(String body) throws Exception {
                        return new Gson().fromJson(body, LoginInfoModelNew.class);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                if(null!=callback){
                    callback.onError(errorCode, message);
                }
            }
        });

    }

    // 带标识登录 bizKey
    public static void loginWithBizKey(final HttpClient httpClient, final Map<String, String> param, final ResultCallback<LoginInfoModelNew> callback) {
        fetchNonce(httpClient, new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                if(TextUtils.isEmpty(s)){
                    notifyBusyLogin(callback);
                    return;
                }

                Map<String,String> newParam = new HashMap<>() ;
                // bizKey and smsKey are copied as given; no mobile field is sent and
                // normalizeMobile is not applied.
                newParam.put("bizKey", param.get("bizKey"));
                newParam.put("smsKey", param.get("smsKey"));
                newParam.put("nonce", s);
                newParam.put("signature", sign(httpClient, newParam));
                // Wrapped with bizType 4 under the validate URL.
                postRequest(httpClient, LoginUrls.getInstance().getValidateUrl(), newParam,
                        createLoginCallback(4, LoginUrls.getInstance().getValidateUrl(), callback), new Parser<LoginInfoModelNew>() {
                            @Override
                            public LoginInfoModelNew parse(String body) throws Exception {
                                return new Gson().fromJson(body, LoginInfoModelNew.class);
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String message) {
                if(null!=callback){
                    callback.onError(errorCode, message);
                }
            }
        });

    }

    // 查询绑定状态
    public static void queryBindStatus(HttpClient httpClient, Map<String, String> param, final ResultCallback<BindStatusResult> callback) {
        // A plain GET with the caller's params and no nonce or signature.
        String url = LoginUrls.getInstance().getBindStatusUrl();
        getRequest(httpClient, url, param, callback, new Parser<BindStatusResult>() {
            @Override
            public BindStatusResult parse(String body) throws Exception {
                return new Gson().fromJson(body, BindStatusResult.class);
            }
        });
    }

    /**
     * An unsigned GET with no params. The parser yields the nonce only for ret 0. A ret 0 body
     * without a nonce key gives an empty string from optString, which callers treat the same as
     * null.
     */
    public static void fetchNonce(final HttpClient httpClient, final ResultCallback<String> innerCallback) {
        String url = LoginUrls.getInstance().getNonceUrl();
        getRequest(httpClient, url, null, innerCallback, new Parser<String>() {
            @Override
            public String parse(String body) throws Exception {
                JSONObject jb = new JSONObject(body);
                if (jb.optInt("ret") == 0) {
                    return jb.optString("nonce");
                }
                return null;
            }
        });
    }

    /**
     * Same as fetchNonce, but against the auth-nonce URL; only the two one-key requests use it.
     */
    public static void fetchOneKeyNonce(final HttpClient httpClient, final ResultCallback<String> innerCallback) {
        String url = LoginUrls.getInstance().getAuthNonceUrl();
        getRequest(httpClient, url, null, innerCallback, new Parser<String>() {
            @Override
            public String parse(String body) throws Exception {
                JSONObject jb = new JSONObject(body);
                if (jb.optInt("ret") == 0) {
                    return jb.optString("nonce");
                }
                return null;
            }
        });
    }

    /**
     * Each login flow routes its result through this wrapper, so successes reach the global result
     * listener and both successes and failures reach LoginMonitor.
     */
    public static ResultCallback<LoginInfoModelNew> wrapLoginCallback(final int type, final String url, final ResultCallback<LoginInfoModelNew> callback) {
        return new LoginCallbackWrapper(type,url,callback);
    }

    /**
     * Raw-typed variant for call sites that pass a ResultCallback without its type argument; it
     * forwards unchanged.
     */
    public static ResultCallback createLoginCallback(final int type, final String url, final ResultCallback callback) {
        return wrapLoginCallback(type, url, callback);
    }

    /**
     * The second argument is true whenever LoginConstants.environment is not 1. The map itself is
     * what gets signed, so callers put every field in before calling.
     */
    public static String encryptParams(HttpClient httpClient, Map<String, String> params) {
        return LoginEncryptUtil.getInstance().signParams(httpClient.getContext(), 1 != LoginConstants.environment, params);
    }

    /**
     * Alias used by every signed request; the raw Map is passed on unchecked.
     */
    public static String sign(HttpClient httpClient, Map params) {
        return encryptParams(httpClient, params);
    }

    public static void normalizeMobile(Map<String, String> param) {
        if (param != null) {
            // A number already under encryptedMobile is moved to mobile and its old key is
            // removed, with no further encryption.
            if (param.containsKey("encryptedMobile")) {
                param.put("mobile", param.remove("encryptedMobile"));
            } else if (param.containsKey("mobile")) {
                String mobile = param.get("mobile");
                // A mobile value longer than 30 characters is left as it is. A shorter one is
                // encrypted; for example, an 11-digit number is replaced by
                // LoginUrlUtil.encryptParam of that number.
                if (mobile != null && mobile.length() > 30) {
                    return;
                }
                param.put("mobile", LoginUrlUtil.encryptParam(param.get("mobile")));
            }
        }
    }

    public static void logMessage(String message) {
        debugLog(message);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static MainThreadPoster getVerifyHelper() {
        return verifyHelper;
    }

    /**
     * The listener is held weakly. Once it is collected, executeRequest stops routing the special
     * ret codes to it and reports them as errors instead.
     */
    public static void setLoginListenerRef(WeakReference<LoginListener> loginListenerRef) {
        LoginRequest.loginListenerRef = loginListenerRef;
    }

    /**
     * Returns the raw reference; handleLoginResponse reads the listener through this getter.
     */
    public static WeakReference getLoginListenerRef() {
        return loginListenerRef;
    }

    public static LoginSuccessListener getResultListener() {
        return resultListener;
    }

    /**
     * Messages go out under the tag LoginRequest.
     */
    public static void debugLog(String s) {
        if (logger != null) {
            logger.debug("LoginRequest", s);
        }
    }


    /**
     * Runs the request on the pool thread; method is get or post. Every call made here to cb goes
     * through getVerifyHelper rather than running on the pool thread.
     */
    public static <T> void executeRequest(HttpClient httpClient, String url, Map<String, String> params, ResultCallback<T> cb, Parser<T> parser, String method) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    if("get".equals(method)){
                        body = httpClient.get(url, params);
                    }else if("post".equals(method)){
                        body = httpClient.post(url, params);
                    }

                    // The whole body must be a JSON object; a non-JSON body throws and ends in the
                    // generic catch below.
                    JSONObject json = new JSONObject(body);
                    // A body without ret reads as -1 and so falls to the error branch; msg falls
                    // back to a generic network-failure text.
                    int ret = json.optInt("ret", -1);
                    String msg = json.optString("msg", "网络请求失败");

                    logMessage("ret=" + ret + ";msg=" + msg);

                    // Only these six codes can lead to success or listener handling; any other ret
                    // goes to onError with the server's ret and msg.
                    if(ret == 0
                            || ret == 20000
                            || ret == 20004
                            || ret == 33009
                            || ret == 20005
                            || ret == 20012) {
                        // ret 0 always continues. The five other codes continue only while a
                        // LoginListener is still alive, and otherwise become errors. For example,
                        // ret 20004 with no listener posts onError(20004, msg).
                        if((loginListenerRef !=null && loginListenerRef.get()!=null || ret == 0)){
                            // A true result means a listener event was posted for a special code,
                            // and cb then gets no success or error call from here.
                            if(handleLoginResponse(httpClient, json, ret, body, url, params, cb, parser, method)){
                                return;
                            }

                            // Only ret 0 reaches this point, because each of the other five codes
                            // either returned above or was turned into an error. The parser's
                            // result, even null, is posted as success.
                            T data = parser.parse(body);
                            getVerifyHelper().postSuccess(cb, data);
                        }else{
                            getVerifyHelper().postError(ret, msg, cb);
                        }
                    } else {
                        getVerifyHelper().postError(ret, msg, cb);
                    }
                } catch (LoginException e1) {
                    // A LoginException keeps its own code and message.
                    getVerifyHelper().postError(e1.getCode(), e1.getMessage(), cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure (I/O, JSON or parser) reports defaultErrorCode 603 with
                    // the exception's message, which may be null.
                    getVerifyHelper().postError(defaultErrorCode, e.getMessage(), cb);
                }


            }
        });

    }

    /**
     * Runs on the pool thread: Gson parsing happens here, and each listener call is posted to the
     * main handler. Returns true when a special code was fully handled, or false when the caller
     * should parse the body and deliver success.
     */
    public static <T> boolean handleLoginResponse(final HttpClient httpClient, final JSONObject json, final int status, final String responseBody,
                                                final  String url, final Map<String, String> params, final ResultCallback<T> callback,
                                                final Parser<T> parser, final String method) {
        WeakReference<LoginListener> loginListenerRef = getLoginListenerRef();
        // Without a live listener nothing is handled; in that case executeRequest only calls this
        // method for ret 0.
        if(loginListenerRef == null || loginListenerRef.get() == null){
            return  false;
        }

        LoginListener loginListener = loginListenerRef.get();

        String msg = json.optString("msg");


        // For 20000, posts onAccountFrozen with the server msg and data.uid, using 0 when data or
        // uid is missing.
        if(status == 20000){
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    long uid = 0L;
                    try {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            uid = data.optLong("uid");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loginListener.onAccountFrozen(msg, uid);
                }
            });
            // For the special codes, the caller's failure is only logged to LoginMonitor through
            // reportError; the delegate callback is not called.
            if(callback instanceof LoginCallbackWrapper){
                ((LoginCallbackWrapper)callback).reportError(status, msg);
            }
            return  true;
        }else if(status == 20004){
            // For 20004, the whole body is parsed as LoginInfoModelNew and handed to
            // onNoBindPhone.
            final LoginInfoModelNew accessByCodeModel = new Gson().fromJson(responseBody, LoginInfoModelNew.class);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loginListener.onNoBindPhone(accessByCodeModel);
                }
            });
            if(callback instanceof LoginCallbackWrapper){
                ((LoginCallbackWrapper)callback).reportError(status, msg);
            }
            return true;
        } else if(status == 33009){
            final LoginInfoModelNew accessByCodeModel = new Gson().fromJson(responseBody, LoginInfoModelNew.class);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // For 33009, the listener receives the parsed body together with the client,
                    // URL, params, callback, parser and method of the request that produced it.
                    loginListener.performLogin(accessByCodeModel, httpClient, url, params, callback, parser, method);
                }
            });
            if(callback instanceof LoginCallbackWrapper){
                ((LoginCallbackWrapper)callback).reportError(status, msg);
            }
            return true;
        } else if (status == 20012) {
            final LoginInfoModelNew accessByCodeModel = new Gson().fromJson(responseBody, LoginInfoModelNew.class);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // For 20012, the parsed body goes to the listener as onLoginSuccess, while
                    // LoginMonitor logs the code through reportError.
                    loginListener.onLoginSuccess(accessByCodeModel);
                }
            });
            if(callback instanceof LoginCallbackWrapper){
                ((LoginCallbackWrapper)callback).reportError(status, msg);
            }
            return true;
        } else if (status == 20005) {

            final LoginInfoModelNew accessByCodeModel = new Gson().fromJson(responseBody, LoginInfoModelNew.class);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // For 20005, the parsed body goes to onNeedVerify.
                    loginListener.onNeedVerify(accessByCodeModel);
                }
            });
            if(callback instanceof LoginCallbackWrapper){
                ((LoginCallbackWrapper)callback).reportError(status, msg);
            }
            return true;
        }else{
            // Only ret 0 reaches this branch. toSetPwd true posts onNeedSetPassword, but false is
            // still returned, so the normal success for the same body follows.
            boolean toSetPwd = json.optBoolean("toSetPwd", false);
            if(toSetPwd){
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.onNeedSetPassword();
                    }
                });
            }
            return false;
        }

    }

    /**
     * postRequest and getRequest only fix the method string that executeRequest checks.
     */
    public static <T> void postRequest(HttpClient httpClient, String url, Map<String, String> params,
                                              final ResultCallback<T> callback, final Parser<T> parser) {
        executeRequest(httpClient, url, params, callback, parser, "post");
    }

    public static <T> void getRequest(HttpClient httpClient, String url, Map<String, String> params,
                                              final ResultCallback<T> callback, final Parser<T> parser) {

        executeRequest(httpClient, url, params, callback, parser, "get");
    }

    // 登录请求回调
    public static class LoginCallbackWrapper implements ResultCallback<LoginInfoModelNew> {
        // 登录类型bizType
        public int bizType;
        /**
         * Used only in LoginMonitor entries; no request is made with this URL.
         */
        public String apiUrl;

        // 原始的回调
        public ResultCallback<LoginInfoModelNew> delegate;

        /**
         * Creates a new LoginCallbackWrapper instance.
         *
         * @param type     bizType
         * @param delegate 原始的回调
         */
        public LoginCallbackWrapper(int type, String url, ResultCallback<LoginInfoModelNew> delegate) {
            bizType = type;
            apiUrl = url;
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(@Nullable LoginInfoModelNew loginInfoModelNew) {

            // Order is the caller's callback, then the global result listener, then LoginMonitor;
            // a null delegate or listener is skipped.
            if (delegate != null) {
                delegate.onSuccess(loginInfoModelNew);
            }

            if (getResultListener() != null) {
                getResultListener().onLoginResult(loginInfoModelNew);
            }

            LoginMonitor.logLoginSuccess(bizType, apiUrl);

        }

        /**
         * Logs a failure to LoginMonitor without telling delegate; handleLoginResponse uses it for
         * codes that go to the LoginListener instead.
         */
        public void reportError(int code, String msg) {
            LoginMonitor.logLoginFailure(bizType, apiUrl, code, msg);
        }

        @Override
        public void onError(int errorCode, String message) {
            if (delegate != null) {
                delegate.onError(errorCode, message);
            }
            // Failures reach delegate and then LoginMonitor; the global result listener is not
            // told.
            LoginMonitor.logLoginFailure(bizType, apiUrl, errorCode, message);
        }


    }


    // Short names under which app/login/core/LoginManager, SmsVerifyCallback and xike/tool/LoginUtil call these requests.
    public static void x(FragmentActivity activity, HttpClient httpClient, Map<String, String> param,
                         ResultCallback<LoginInfoModelNew> callback) {
        // Forwards unchanged to loginWithAccount.
        loginWithAccount(activity, httpClient, param, callback);
    }

    public static void L(HttpClient httpClient, Map<String, String> param, ResultCallback<VerifySmsResponse> callback) {
        // Forwards unchanged to verifySms.
        verifySms(httpClient, param, callback);
    }

    public static void G(HttpClient httpClient, int type, Map<String, String> param, ResultCallback<AuthorizationInfo> callback) {
        // Forwards unchanged to fetchAuthorizationInfo, the access-by-code URL.
        fetchAuthorizationInfo(httpClient, type, param, callback);
    }

    public static void k(HttpClient httpClient, int type, Map<String, String> param, ResultCallback<AuthorizationInfo> callback) {
        // Forwards unchanged to fetchAuthorizationInfoAlt, the access-by-token URL.
        fetchAuthorizationInfoAlt(httpClient, type, param, callback);
    }

    public static void K(int type, HttpClient httpClient, Map<String, String> param, ResultCallback<LoginInfoModelNew> callback) {
        // Forwards to loginByOtherType; type comes first here, before httpClient, matching that
        // method.
        loginByOtherType(type, httpClient, param, callback);
    }

    public static void y(HttpClient httpClient, Map<String, String> param, ResultCallback<LoginInfoModelNew> callback) {
        // Forwards unchanged to loginWithMobileSms.
        loginWithMobileSms(httpClient, param, callback);
    }

    public static void B(HttpClient httpClient, Map<String, String> param, ResultCallback<LoginInfoModelNew> callback) {
        // Forwards unchanged to oneKeyLoginAndLogin, the token-based one-key chain.
        oneKeyLoginAndLogin(httpClient, param, callback);
    }
}
