/*
 * Dispatches a JS bridge call to the named action after checking that the current page may use it,
 * and reports timing statistics. exec records the start time, the real provider name and the
 * WebView url, then startAction derives the configured key for that url, runs verifyTheApi, looks
 * up the action and runs it with a wrapping callback. The wrapper forwards every response except
 * statistics-only ones to the page, and uploads statistics only for the first response. A failed
 * check answers with 401 and then either posts a config error or uploads statistics, depending on
 * the verifier's config.
 */
package com.galtefen.android.xike.jssdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.JsSdkCoreManager;
import com.ximalaya.ting.android.hybridview.JsSdkEnv;
import com.ximalaya.ting.android.hybridview.JsSdkLogger;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.exceptions.ActionNotExistException;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.StatisticsResponse;
import com.ximalaya.ting.android.hybridview.provider.common.JsApiVerifier;

import org.json.JSONObject;

/**
 * 基类
 */
public abstract class BaseJsSdkProvider extends ActionProvider {
    private static final String TAG = "BaseJsSdkProvider";

    private void startAction(final IJsSdkContainer hybridContainer,
                             final String actionName,
                             JSONObject requestJson,
                             final BaseJsSdkAction.AsyncCallback callback,
                             final long startTime,
                             final String serviceName,
                             final String url)
            throws Throwable {
        // The key derived from the current url is reused by verification, statistics and error
        // reports, so all refer to the same config entry.
        final String savedUrl = JsSdkCoreManager.getInstance().getIJsVerifyConfig().getSavedKeyFromUrl(hybridContainer,url);
        //检查域名和exec方法
        if (!verifyTheApi(hybridContainer, actionName, savedUrl, callback, startTime, serviceName, url)) {
            // verifyTheApi has already answered the callback on rejection, so nothing more is sent
            // here.
            return;
        }

        String appId = "";
        // Only common.config takes its appId from the request; every other call leaves it empty,
        // so uploadStaticInfo falls back to the verifier's app key.
        if ("common".equals(serviceName) && "config".equals(actionName)) {
            appId = requestJson.optString("appId");
        }
        final String finalAppId = appId;
        BaseJsSdkAction action = getAction(actionName);
        if (action == null) {
            // An unknown action throws instead of answering the callback, leaving the error to
            // exec's caller.
            throw new ActionNotExistException(providerName, actionName);
        }
        // A one-element array lets the anonymous callback record the first response, since a
        // captured local cannot be reassigned inside it.
        final NativeResponse[] backNativeResponse = {null};
        try {
            action.doAction(hybridContainer, requestJson, new BaseJsSdkAction.AsyncCallback() {
                @Override
                public void doCallback(NativeResponse nativeResponse) {
                    // Statistics-only responses are not passed to the page but still count as the
                    // first response for the upload below.
                    if (!StatisticsResponse.isStatisticsResponse(nativeResponse)) {
                        callback.callback(nativeResponse);
                    }

                    // Later responses are still forwarded but never uploaded again.
                    if (backNativeResponse[0] == null) {
                        backNativeResponse[0] = nativeResponse;
                        //js接口完成Callback时，进行上传逻辑
                        uploadStaticInfo(nativeResponse, hybridContainer, finalAppId, serviceName, actionName, startTime, url, savedUrl);
                    }

                }
            }, url);
        } catch (Throwable e) {
            // Errors from the action are reported with their service.action name and then
            // rethrown, so the caller still sees the failure.
            JsSdkCoreManager.getInstance().getIJsSdkNetworkAdapter()
                    .postJsSdkActionError(
                            "JSSDK",
                            "action[" + serviceName + "." + actionName + "], Error " + e.toString()
                    );
            throw e;
        }

    }

    @NonNull
    private String getFunctionName(String serviceName, String actionName) {
        return serviceName + "." + actionName;
    }

    /**
     * 上报统计信息
     *
     * @param nativeResponse 回调参数
     * @param container      容器
     * @param appId          appId，为空时按配置的url取
     * @param serviceName    服务名
     * @param actionName     function
     * @param startTime      开始时间
     * @param url            webview当前url
     * @param savedUrl       配置的url
     */
    private void uploadStaticInfo(NativeResponse nativeResponse,
                                  IJsSdkContainer container,
                                  String appId, String serviceName,
                                  String actionName,
                                  long startTime,
                                  String url,
                                  String savedUrl) {

        // Example: common.config with appId "abc" reports "abc"; any other call reports the
        // verifier's app key for savedUrl.
        String realAppId = appId;
        if (TextUtils.isEmpty(realAppId)) {
            realAppId = JsApiVerifier.getInstance().getVerifiedAppKey(container, savedUrl);
        }
        String function = getFunctionName(serviceName, actionName);
        // startTime comes from exec, so the cost covers verification and lookup as well as the
        // action.
        long costTime = System.currentTimeMillis() - startTime;
        JsSdkLogger.i(TAG, "appId " + realAppId
                + " url " + url
                + " function " + function
                + " nativeResponse " + (nativeResponse != null ? nativeResponse.toString() : null));

        // In debug the call is only logged, not uploaded.
        if (!JsSdkEnv.isDebug()) {
            JsSdkCoreManager.getInstance()
                    .getIJsSdkNetworkAdapter()
                    .doStaticUpload(
                            container,
                            realAppId,
                            url,
                            function,
                            costTime,
                            nativeResponse);
        }
    }

    private String getVerifyFailUploadString(IJsSdkContainer container, String url, String savedUrl, String serviceName, String actionName) {
        // Both the verifier's config url and the url key derived from the page are listed, so a
        // mismatch between them shows in the report.
        String configUrl = JsApiVerifier.getInstance().getConfigUrl(container);
        String api = serviceName + "." + actionName;
        return "url=" + url + "," +
                "savedUrl=" + configUrl + "," +
                "checkUrl=" + savedUrl + "," +
                "api=" + api + "," +
                "optRecord=" + JsApiVerifier.getInstance().getOptRecordString(container);
    }

    /**
     * 检查域名和exec方法是否匹配
     *
     * @param url         webview当前url
     * @return 是否通过校验
     */
    private boolean verifyTheApi(IJsSdkContainer container, String actionName, String savedUrl, BaseJsSdkAction.AsyncCallback callback, long startTime, String serviceName, String url) {
        // On success the callback is left for the action to answer.
        if (JsApiVerifier.getInstance().verifyTheApi(container, savedUrl, serviceName, actionName)) {
            return true;
        }

        //检验不通过
        NativeResponse nativeResponse = NativeResponse.fail(401L,
                "jsApi " + getRealProviderName() + "." + actionName + " not authorized");
        callback.callback(nativeResponse);
        // When the WebView has no config at all, the 401 callback is the only result of a
        // rejection.
        if (JsApiVerifier.getInstance().hasConfigInWebView(container)) {
            //配置表中不包含该url的script标签情况上传
            if (!JsApiVerifier.getInstance().containsConfigUrl(container, savedUrl)) {
                JsSdkCoreManager.getInstance().getIJsSdkNetworkAdapter()
                        .postJsSdkActionError("JSSDK_CONFIG", getVerifyFailUploadString(container, url, savedUrl, serviceName, actionName));
            } else {
                uploadStaticInfo(nativeResponse, container, "", serviceName, actionName, startTime, url, savedUrl);
            }
        }
        return false;
    }

    @Override
    public void exec(IJsSdkContainer hybridContainer, String actionName, JSONObject requestJson, String paramsType, BaseJsSdkAction.AsyncCallback callback) throws Throwable {
        startAction(hybridContainer, actionName, requestJson, callback, System.currentTimeMillis(), getRealProviderName(), hybridContainer.getWebView().getUrl());
    }

    public String getRealProviderName() {
        String providerName = getProviderName();
        // Example: "oxm_account" becomes "account"; names without the prefix stay as they are, and
        // null becomes "".
        if (providerName != null && providerName.startsWith("oxm_")) {
            providerName = providerName.substring(4);
        }
        providerName = (providerName == null) ? "" : providerName;
        return providerName;
    }

}
