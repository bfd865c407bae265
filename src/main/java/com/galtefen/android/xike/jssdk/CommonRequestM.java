/*
 * Sends HTTP POST requests through the shared BaseCall client. Synchronous calls return the body
 * text, and asynchronous calls deliver a parsed result to an IDataCallBack. The asynchronous
 * basePostRequest overloads all end in the ten-argument version. That version checks the URL
 * length, builds the request on the background executor, adds headers through the singleton's
 * addHeader chain, and hands it to doAsync. doAsync parses the body with the given Parser and
 * reports success or error through the static delivery object. The user agent and version name are
 * cached on the singleton once a non-empty value has been produced.
 */
package com.galtefen.android.xike.jssdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galtefen.android.xike.MainApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import k.d0.d.a.login.parser.Parser;
import lib.media.sdk.base.network.http.HttpConfig;
import app.config2.WebViewHelper;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Also acts as the HttpConfig header provider, and its single instance is kept in HolderClass.
 */
public class CommonRequestM implements HttpConfig.HeaderProvider {

    /**
     * Set by init to the application context, never to the context that was passed in.
     */
    public static Context mContext;
    public static final Gson sGson = new Gson();
    /**
     * Runs every request-building Runnable submitted by the ten-argument basePostRequest.
     */
    private static final ExecutorService mExecutorService;

    /**
     * delivery below is built on this main-looper Handler, and every async success or error raised
     * in this class is posted through delivery.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static ExecutorDeliveryM delivery = new ExecutorDeliveryM(mHandler);
    /**
     * Empty until getUserAgent first builds it, and an empty value means it has not been built
     * yet.
     */
    private String mUserAgent = "";
    private String mVersionName = "";

    /**
     * The JVM initialises HolderClass on the first getInstance call, so exactly one instance is
     * created, lazily and thread-safely.
     */
    public static class HolderClass {
        private static final CommonRequestM instance = new CommonRequestM();

        private HolderClass() {
        }
    }

    static {
        ExecutorService singleExecutor = ThreadUtil.newSingleThreadExecutor("commonrequest_pretreatment_thread");
        mExecutorService = singleExecutor;
    }

    /**
     * Uses the default timeout and continues to the int-timeout overload, which supplies the JSON
     * media type and a null tag.
     */
    public static <T> void basePostRequest(String str, Map<String, String> map, IDataCallBack<T> iDataCallBack, Parser<T> jsonSuccessCallBack, String postStr) {
        basePostRequest(str, map, iDataCallBack, jsonSuccessCallBack, postStr, BaseCall.DEFAULT_TIMEOUT);
    }

    /**
     * Here str3 is the request tag, and it ends up passed to tag() on the request builder.
     */
    public static <T> void basePostRequest(String str, Map<String, String> map, IDataCallBack<T> iDataCallBack, Parser<T> jsonSuccessCallBack, String postStr, String str3) {
        basePostRequest(str, map, iDataCallBack, jsonSuccessCallBack, postStr, str3, BaseCall.DEFAULT_TIMEOUT);
    }

    public static <T> void basePostRequest(String str, Map<String, String> map, IDataCallBack<T> iDataCallBack, Parser<T> jsonSuccessCallBack, String postStr, int timeOut) {
        basePostRequest(str, map, iDataCallBack, jsonSuccessCallBack, postStr, timeOut, "application/json");
    }

    public static <T> void basePostRequest(String str, Map<String, String> map, IDataCallBack<T> iDataCallBack, Parser<T> jsonSuccessCallBack, String postStr, String str3, int timeOut) {
        basePostRequest(str, map, iDataCallBack, jsonSuccessCallBack, postStr, str3, timeOut, "application/json");
    }

    /**
     * Example trace: the call reaches the ten-argument version with a null body, a null tag, the
     * default timeout, "application/json", no extra headers and URL checking on, so the request
     * becomes a form post built from map.
     */
    public static <T> void basePostRequest(String str, Map<String, String> map, IDataCallBack<T> dataCallback, Parser<T> dataParser) {
        basePostRequest(str, map, dataCallback, dataParser, (String) null);
    }


    private static <T> void doAsync(final Request request, final String reqUrl, final Map<String, String> reqParams, final IDataCallBack<T> callBack, final Parser<T> jsonParser, int timeOut) {
        doAsync(request, reqUrl, reqParams, callBack, jsonParser, (String) null, timeOut, (IDataCallBack<T>) null);
    }

    private static <T> void doAsync(final Request request, final String reqUrl, final Map<String, String> reqParams, final IDataCallBack<T> callBack, final Parser<T> jsonParser, int timeOut, final IDataCallBack<T> realErrorMessageCallback) {
        doAsync(request, reqUrl, reqParams, callBack, jsonParser, (String) null, timeOut, realErrorMessageCallback);
    }

    /**
     * Serialises map with a fresh Gson and posts it as a JSON body, and map is not added as
     * headers. Returns null when the call throws or the body cannot be read.
     */
    public static String basePostRequestParamsToJsonSync(String str, Map<String, String> map) throws XimalayaException {
        String json = new Gson().toJson(map);
        Request build = getInstance().addHeader(BaseBuilder.urlPost(str, json, "application/json"), map, str).build();
        Response response = null;
        try {
            response = BaseCall.getInstanse().doSync(build);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            BaseResponse baseResponse = new BaseResponse(response);
            try {
                String responseBodyToString = baseResponse.getResponseBodyToString();
                try {
                    // Parsing only tests the text: a body that is not a JSON object is still
                    // returned, with the stack trace printed.
                    new JSONObject(responseBodyToString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseBodyToString;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The JSON produced by JsonUtil becomes the raw body, and it is posted with no form parameters
     * and the default timeout.
     */
    public static <T> void basePostRequestParmasToJson(final String url, Map<String, String> map, final IDataCallBack<T> callBack, final Parser<T> successCallBack) {
        JsonUtil.toJson(map, new JsonUtil.IResult() {
            @Override
            public void execute(String str) {
                CommonRequestM.basePostRequest(url, null, callBack, successCallBack, str, BaseCall.DEFAULT_TIMEOUT);
            }
        });
    }

    /**
     * str2 is a raw body and str3 its media type, while map2 holds extra headers. Returns null
     * when the URL is too long and checkUrl is set, when building the request throws, when the
     * call throws, or when the body cannot be read.
     */
    public static String basePostRequestSync(String str, Map<String, String> map, String str2, String str3, Map<String, String> map2, boolean checkUrl) {
        Request build;
        if (checkUrl && !checkUrlValid(str)) {
            return null;
        }
        try {
            // An empty str2 selects a form post from map. Otherwise str2 is sent as-is with media
            // type str3.
            build = TextUtils.isEmpty(str2) ? getInstance().addHeader(BaseBuilder.urlPost(str, map), map, str, map2).build() : getInstance().addHeader(BaseBuilder.urlPost(str, str2, str3), map, str, map2).build();
        } catch (Exception unused) {
            return null;
        }
        Response response = null;
        try {
            response = BaseCall.getInstanse().doSync(build);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            BaseResponse baseResponse = new BaseResponse(response);
            try {
                return baseResponse.getResponseBodyToString();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Used as the HttpConfig header provider, and it adds only the default headers.
     */
    @Override
    public Request.Builder addHeader(Request.Builder builder) throws XimalayaException {
        return addHeader(builder, null, null);
    }

    private static boolean checkUrlValid(String str) {
        // A null URL passes. Any other URL passes only if its length is at most URL_MAX_LENGTH.
        if (str == null || str.length() <= BaseBuilder.URL_MAX_LENGTH) {
            return true;
        }
        Logger.logToFile("请求失败，URL超过限制大小：" + str);
        return false;
    }

    public static CommonRequestM getInstance() {
        return HolderClass.instance;
    }

    // Failures are reported to the callback, with a default message when none is given.
    public static <T> void onFailureHandle(int errorCode, String errorMessage, String url, Map<String, String> reqParams, final IDataCallBack<T> callBack, Parser<T> jsonParser, boolean dPriority) {
        if (!TextUtils.isEmpty(errorMessage)) {
            delivery.postError(errorCode, errorMessage, callBack);
            return;
        }
        delivery.postError(errorCode, "网络请求失败", callBack);
    }

    public Request.Builder addHeader(Request.Builder builder, Map<String, String> map) throws XimalayaException {
        return addHeader(builder, map, null);
    }

    public Request.Builder addHeader(Request.Builder builder, Map<String, String> map, String str) throws XimalayaException {
        return addHeader(builder, map, str, null);
    }

    public static <T> void basePostRequest(String str, Map<String, String> map, IDataCallBack<T> iDataCallBack, Parser<T> jsonSuccessCallBack, String postStr, int timeOut, String str2) {
        basePostRequest(str, map, iDataCallBack, jsonSuccessCallBack, postStr, (String) null, timeOut, str2, (Map<String, String>) null, true);
    }

    public static <T> void basePostRequest(String str, Map<String, String> map, IDataCallBack<T> iDataCallBack, Parser<T> jsonSuccessCallBack, String postStr, String str3, int timeOut, String str4) {
        basePostRequest(str, map, iDataCallBack, jsonSuccessCallBack, postStr, str3, timeOut, str4, (Map<String, String>) null, true);
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Sends request asynchronously with the given timeout. The response body goes to the parser,
     * and the parsed value goes to callback together with the response headers.
     */
    private static <T> void doAsync(final Request request, final String url, final Map<String, String> specificParams, final IDataCallBack<T> callback, final Parser<T> successCallBack, final String tag, final int timeOut, final IDataCallBack<T> realErrorMessageCallback) {
        BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {
            @Override
            public void onResponse(Response response) {
                // With nobody to notify, the response is closed without being read, which releases
                // its connection.
                if (callback == null) {
                    response.close();
                    return;
                }
                BaseResponse baseResponse = new BaseResponse(response);
                String str = "";
                try {
                    str = baseResponse.getResponseBodyToString();
                    // When no parser is given, the body is still read but callback receives
                    // nothing.
                    if (successCallBack != null) {
                        CommonRequestM.delivery.postSuccess(callback, successCallBack.parse(str), response.headers());
                    }
                } catch (Exception e) {
                    Logger.d("XIMALAYASDK", "response json str:" + str);
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        CommonRequestM.delivery.postError(BaseCall.ERROR_CODE_DEFALUT, ConstantsOpenSdk.isDebug ? e.getMessage() : "数据异常", callback);
                        if (realErrorMessageCallback != null) {
                            CommonRequestM.delivery.postError(BaseCall.ERROR_CODE_DEFALUT, e.getMessage(), realErrorMessageCallback);
                        }
                    } else {
                        CommonRequestM.delivery.postError(BaseCall.ERROR_CODE_DEFALUT, "网络请求失败", callback);
                        if (realErrorMessageCallback != null) {
                            CommonRequestM.delivery.postError(BaseCall.ERROR_CODE_DEFALUT, "网络请求失败", realErrorMessageCallback);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, String str) {
                // Transport-level failures go to onFailureHandle, carrying the request URL.
                CommonRequestM.onFailureHandle(i, str, request.url().toString(), specificParams, callback, successCallBack, true);
            }
        }, timeOut);
    }

    /**
     * All async POST overloads end here: body/postStr and mediaType choose the payload, tag labels
     * the request, and map supplies extra headers.
     */
    public static <T> void basePostRequest(final String url, final Map<String, String> specificParams, final IDataCallBack<T> callback, final Parser<T> successCallBack, final String postStr, final String tag, final int timeOut, final String mediaType, final Map<String, String> map, boolean checkUrl) {
        if (checkUrl && !checkUrlValid(url)) {
            if (callback != null) {
                // This length error is reported on the caller's thread, not through delivery, and
                // uses the fixed code 1015.
                callback.onError(1015, "请求失败，URL 超过" + BaseBuilder.URL_MAX_LENGTH + "b");
                return;
            }
            return;
        }
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                Request request;
                try {
                    // An empty postStr selects a form post from specificParams. Otherwise postStr
                    // is sent with mediaType.
                    Request.Builder newPostBuilder = TextUtils.isEmpty(postStr) ? BaseBuilder.urlPost(url, specificParams) : BaseBuilder.urlPost(url, postStr, mediaType);
                    request = CommonRequestM.getInstance().addHeader(newPostBuilder, specificParams, url, map).tag(tag).build();
                } catch (XimalayaException e) {
                    if (callback != null) {
                        CommonRequestM.delivery.postError(e.getErrorCode(), e.getErrorMessage(), callback);
                    }
                    return;
                }
                // Page load requests are wrapped so their timing can be tracked.
                if (tag != null && tag.startsWith("page_load")) {
                    // The wrapper is handed to doAsync in place of the caller's callback.
                    OkHttpDataCallback okHttpDataCallback = new OkHttpDataCallback<>(callback, url, tag);
                    CommonRequestM.doAsync(request, url, specificParams, okHttpDataCallback, successCallBack, postStr, timeOut, (IDataCallBack) null);
                    return;
                }
                CommonRequestM.doAsync(request, url, specificParams, callback, successCallBack, postStr, timeOut, (IDataCallBack) null);
            }
        };
        // Building runs on the executor, so looking up cookies, the user agent and package info
        // stays off the caller's thread.
        ExecutorService executorService = mExecutorService;
        executorService.execute(runner);
    }

    public Request.Builder addHeader(Request.Builder builder, Map<String, String> params, String url, Map<String, String> map) throws XimalayaException {
        builder.header("Cookie", WebViewHelper.INSTANCE.buildCookieString()).header("Cookie2", "$version=1").header("Accept", "*/*").header("user-agent", getInstance().getUserAgent());
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null) {
                    try {
                        // OkHttp rejects null or malformed names and values by throwing, so a bad
                        // entry is skipped and the remaining entries are still applied.
                        builder.header(entry.getKey(), entry.getValue());
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            return builder;
        }
        return builder;
    }

    /**
     * Example: version "1.2.0", model "Pixel 7" and SDK 34 give "ting_1.2.0(Pixel+7,Android34)",
     * because URLEncoder turns the space into "+". A getVersionName failure propagates and nothing
     * is cached.
     */
    public String getUserAgent() throws XimalayaException {
        if (TextUtils.isEmpty(this.mUserAgent)) {
            StringBuilder sb = new StringBuilder();
            sb.append("ting_");
            sb.append(getVersionName());
            sb.append("(");
            try {
                sb.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException unused) {
            }
            sb.append(",");
            sb.append("Android" + Build.VERSION.SDK_INT);
            sb.append(")");
            this.mUserAgent = sb.toString();
        }
        return this.mUserAgent;
    }

    /**
     * Reads versionName from the package info once and caches it. Code 600 is thrown when the
     * package is not found, or when the name is null or empty.
     */
    public String getVersionName() throws XimalayaException {
        if (TextUtils.isEmpty(this.mVersionName)) {
            try {
                Application context = MainApplication.Companion.getInstanceDelegate();
                this.mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException unused) {
                throw new XimalayaException(600, "getVersionNameError");
            }
        }
        if (!TextUtils.isEmpty(this.mVersionName)) {
            return this.mVersionName;
        }
        throw new XimalayaException(600, "getVersionNameError");
    }
}
