/*
 * Bridges a web page's payment calls to native code and reports results back to the page. appPay
 * URL-decodes the pay info, hands it to PayActionHelper, and turns the pay result into a {ret,
 * msg} JSON reply. autoRenew checks that the payment app is installed, then opens it through an
 * alipays deep link built from the decoded parameters. appReady returns, synchronously, a JSON
 * string describing the platform, device and, when logged in, the user. Every reply to the page
 * goes through doJsCallback, which queues a javascript: URL on the fragment's WebView.
 */
package com.ximalaya.ting.android.opensdk.jspay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import app.route.pay.PayProcessor;
import app.route.pay.PayResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractJsPay {

    /**
     * Does nothing when callName is empty or the literal string "undefined", or when the fragment
     * or its WebView is null. The page then gets no reply.
     */
    private void doJsCallback(final String data, final String callName, final IWebFragment webFragment) {
        if (!TextUtils.isEmpty(callName)
                && !"undefined".equals(callName)
                && webFragment != null
                && webFragment.getWebView() != null) {
            // Escape so the payload survives intact inside the single-quoted JS string literal
            final String escapedData = data.replace("\\", "\\\\").replace("'", "\\'");
            // The callback name is looked up as a quoted property key rather than spliced in as code
            final String quotedCallName = JSONObject.quote(callName).replace("%", "\\u0025");
            // post runs the load later on the WebView's message queue rather than on the calling
            // thread.
            webFragment.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // Example: callName "cb1" and data {"ret":0} give
                    // javascript:window.nativeCallBack["cb1"]('{"ret":0}').
                    String v = "javascript:window.nativeCallBack[" + quotedCallName + "]('" + escapedData + "')";

                    // Checked again because the fragment may have stopped accepting UI updates
                    // between posting and running.
                    if (webFragment != null
                            && webFragment.canUpdateUi()
                            && webFragment.getWebView() != null) {
                        webFragment.getWebView().loadUrl(v);
                    }
                }
            });
        }
    }

    /**
     * payInfo arrives URL-encoded and is decoded as UTF-8 before use. The page is answered only
     * through the pay result listener, identified by the callback name.
     */
    public void appPay(final String callback, String payInfo, final IWebFragment iWebFragment) {
        try {
            PayActionHelper payActionHelper = new PayActionHelper(iWebFragment);
            payActionHelper.appPay(URLDecoder.decode(payInfo, "utf-8"), new PayProcessor.PayResultListener() {
                @Override
                public void onPayResult(PayResponse response) {
                    // Defaults cover a null response: ret -1 with the generic error text.
                    String msg = "支付异常";
                    int ret = -1;
                    if (response != null) {
                        // Only code 0 maps to ret 0. Any other code keeps ret -1 and uses the
                        // response message when it is non-empty, otherwise the default text.
                        if (response.code == 0) {
                            msg = "支付成功";
                            ret = 0;
                        } else {
                            if (!TextUtils.isEmpty(response.message)) {
                                msg = response.message;
                            }
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", ret);
                        jsonObject.put("msg", msg);

                        doJsCallback(jsonObject.toString(), callback, iWebFragment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            // No callback is sent on this path, so the page gets no reply.
            e.printStackTrace();
        }
    }

    /**
     * Returns the JSON as a string, or an empty string if building it fails. The uid and token
     * keys appear only when hasLogined() is true.
     */
    public String appReady(IWebFragment iWebFragment) {
        String token = "";
        if (iWebFragment.hasLogined()) {
            token = iWebFragment.getFakeToken();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("version", Util.getVersion(iWebFragment.getActivity()));
            jsonObject.put("platformVersion", Util.getSimpleSystemVersion());
            jsonObject.put("deviceId", iWebFragment.getDeviceToken());
            if (iWebFragment.hasLogined()) {
                jsonObject.put("uid", iWebFragment.getUid());
                jsonObject.put("token", token);
            }

            jsonObject.put("idfa", "");
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Treats NameNotFoundException as "not installed". Any other lookup result counts as
     * installed.
     */
    private boolean isAppInstalled(Context context, String packageName){
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        }catch (PackageManager.NameNotFoundException e){
            pi = null;
        }
        return pi != null;
    }

    /**
     * When the payment app is missing, the page gets ret -1 and a prompt to install it. Otherwise,
     * the input must decode to JSON with params.payInfo. If that key is absent, or an exception is
     * caught below, nothing opens and the page gets no reply.
     */
    public void autoRenew(final String callback, String paramsURIEncoded, final IWebFragment fragment) {
        try {
            Context context = fragment.getActivity().getApplicationContext();
            if (!isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", -1);
                    jsonObject.put("msg", "请先安装支付宝app");
                    doJsCallback(jsonObject.toString(), callback, fragment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String paramsStr = URLDecoder.decode(paramsURIEncoded, "utf-8");
                JSONObject paramJson = new JSONObject(paramsStr);
                if (paramJson.has("params")) {
                    JSONObject signJson = paramJson.getJSONObject("params");
                    if (signJson != null && signJson.has("payInfo")) {
                        String signInfo = signJson.optString("payInfo");
                        // payInfo becomes the query string of the gateway URL, and that whole URL
                        // is encoded as the url parameter. Example: payInfo "a=1&b=2" gives
                        // url=https%3A%2F%2Fopenapi.alipay.com%2Fgateway.do%3Fa%3D1%26b%3D2.
                        String paramValue = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode("https://openapi.alipay.com/gateway.do?" + signInfo, "UTF-8");
                        Uri alipayUri = Uri.parse(paramValue);
                        Activity activity = fragment.getActivity();
                        // With no activity, the intent is skipped silently.
                        if (activity != null) {
                            Intent openAlipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
                            activity.startActivity(openAlipayIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
