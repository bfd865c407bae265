/*
 * Turns JavaScript bridge calls into HTTP GET, POST or PUT requests and sends each result back to
 * the page's asynchronous callback. A call builds a Holder from the action JSON. getRequest then
 * picks a BaseBuilder factory by method and body type and adds headers. exec registers the Request
 * in three static maps before sending it asynchronously. Results arrive through returnToJs,
 * success or error; each removes the callback so the page is answered at most once, then drops the
 * request's bookkeeping. The maps are static, so every instance shares them, and release forgets a
 * container's pending requests when it is reset or destroyed.
 */
package com.galtefen.android.xike.jssdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talreto.common.android.lib.util.UtilLog;
import com.ximalaya.ting.android.hybridview.HybridAPI;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.http.datastruct.HttpNatvieResponse;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OldBaseHttpAction extends BaseAction implements RequestHandler<String> {
    private static final String TAG = "OldBaseHttpAction";
    /**
     * Pending callback for each request. Removing the entry is what claims the right to answer, so
     * a later result for the same request finds nothing and is ignored.
     */
    private static final Map<Request, BaseJsSdkAction.AsyncCallback> requestMap = new HashMap<>();
    /**
     * Requests started by each container, so release can drop a whole page's pending work at once.
     */
    private static final Map<IHybridContainer, List<Request>> containerListMap = new HashMap<>();
    /**
     * Per-request data still needed when the result arrives: response type, URL, component, page
     * id and the container to release from.
     */
    private static final Map<Request, Holder> reqHolderMap = new HashMap<>();

    /**
     * Adds the caller's headers to the builder and forces the user-agent to be the hybrid
     * environment's agent followed, when available, by a space and the common request agent; for
     * example, agents A and B give "A B". A null builder returns null, and a null header map is
     * replaced by an empty one.
     */
    private Request.Builder addHeader(Request.Builder builder, Map<String, String> headers) {
        if (builder == null) {
            return null;
        }
        String userAgent = "";
        // A failure to read the common user agent is swallowed, which leaves it empty so only the
        // hybrid agent is sent.
        try {
            userAgent = CommonRequestM.getInstance().getUserAgent();
        } catch (Exception e) {
        }

        if (headers == null) {
            headers = new HashMap<>();
        }
        // Removing the header first keeps a single user-agent, because OkHttp's addHeader appends
        // rather than replaces.
        builder.removeHeader("user-agent");
        // This writes into the caller's map, so the forced user-agent also lands in the header map
        // that getRequest passed in.
        headers.put("user-agent", HybridEnv.getUserAgent() + (TextUtils.isEmpty(userAgent) ? "" : " " + userAgent));

        Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        for (Map.Entry<String, String> stringStringEntry : entrySet) {
            builder.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }

        return builder;
    }

    /**
     * Registers the request in all three maps before sending it, so the response path can find its
     * callback and Holder. A null request is dropped here with no further callback. This covers a
     * build failure that getRequest already reported and an unknown method.
     */
    private void exec(IHybridContainer container, Holder holder, Request request, BaseJsSdkAction.AsyncCallback callback) {
        if (request == null) {
            return;
        }
        requestMap.put(request, callback);
        List<Request> list = containerListMap.get(container);
        if (list == null) {
            list = new ArrayList<>();
            containerListMap.put(container, list);
        }
        list.add(request);
        reqHolderMap.put(request, holder);
        BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {
            @Override
            public void onFailure(int code, String message) {
                // Transport failures pass their code and message straight on, with a download
                // length of -1.
                returnToJs(request, code, message, -1L);
            }

            @Override
            public void onResponse(Response response) {
                // The declared body length is kept when it is positive; otherwise the body's
                // character count is used. For example, a length of -1 with the text "{}" reports
                // 2.
                long len = response.body().contentLength();
                BaseResponse baseResponse = new BaseResponse(response);
                try {
                    String data = baseResponse.getResponseBodyToString();
                    if (len <= 0) {
                        len = data.length();
                    }
                    int code = baseResponse.getStatusCode();
                    // Trimming happens after the length is measured, so surrounding whitespace
                    // still counts toward the reported size.
                    data = data.trim();
                    returnToJs(request, code, data, len);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A body that cannot be read is reported as code -1 with a fixed parse-error
                    // message.
                    returnToJs(request, -1, "数据解析异常", -1);
                }
            }
        });
    }

    /**
     * Chooses a BaseBuilder factory by method. For POST or PUT, a String body is sent with the
     * application/json type, any other non-null body is cast to a map, and a null body becomes an
     * empty map; GET passes the map to urlGet. An unknown method leaves the builder null, so the
     * result is null. A builder exception goes to the callback as a failure and also yields null.
     */
    private Request getRequest(Holder holder, Object paramsValue, String methodType,
                                        Class<?> cls, Map<String, String> header, BaseJsSdkAction.AsyncCallback callback) {
        String url = holder.url;
        Request request = null;
        try {
            Request.Builder builder = null;
            if ("post".equalsIgnoreCase(methodType)) {
                if (paramsValue != null && (paramsValue instanceof String)) {
                    builder = BaseBuilder.urlPost(url, (String) paramsValue, "application/json");
                } else if (paramsValue != null) {
                    builder = BaseBuilder.urlPost(url, (Map) paramsValue);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    builder = BaseBuilder.urlPost(url, map);
                }
            } else if ("get".equalsIgnoreCase(methodType)) {
                if (paramsValue != null) {
                    builder = BaseBuilder.urlGet(url, (Map) paramsValue);
                } else {
                    builder = BaseBuilder.urlGet(url);
                }
            } else if ("put".equalsIgnoreCase(methodType)) {
                if (paramsValue != null && (paramsValue instanceof String)) {
                    builder = BaseBuilder.urlPut(url, (String) paramsValue, "application/json");
                } else if (paramsValue != null){
                    builder = BaseBuilder.urlPut(url, (Map) paramsValue);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    builder = BaseBuilder.urlPut(url, map);
                }
            }

            if (builder != null) {
                // Common headers go on first, then addHeader adds the caller's headers and
                // replaces the user-agent, so its combined agent is the one sent.
                builder = CommonRequestM.getInstance().addHeader(builder, header);
                builder = addHeader(builder, header);
                request = builder.build();
            }
        } catch (XimalayaException e) {
            if (callback != null) {
                callback.callback(NativeResponse.fail(e.getErrorCode(), e.getMessage()));
            }
        }
        return request;
    }

    /**
     * Drops a finished request from the Holder map and from its container's list. The list entry
     * is removed only while a Holder was still present, so a request already cleared by release is
     * left alone.
     */
    private void releaseRequest(IHybridContainer container, Request request) {
        if (request == null) {
            return;
        }
        if (reqHolderMap.isEmpty()) {
            return;
        }
        Holder holder = reqHolderMap.remove(request);
        if (holder != null) {
            List<Request> requests = containerListMap.get(container);
            if (requests != null && !requests.isEmpty()) {
                requests.remove(request);
            }
        }
    }

    /**
     * Answers the page once per request. Taking the callback out of requestMap makes any second
     * result a no-op, and a request whose container was released finds no callback and stops here.
     */
    private void returnToJs(Request request, int responseCode, String respBody, long downloadLen) {
        if (requestMap == null || requestMap.isEmpty()) {
            return;
        }
        if (request == null) {
            return;
        }
        BaseJsSdkAction.AsyncCallback callback = requestMap.remove(request);
        if (callback == null) {
            return;
        }

        int errno = 0;
        String errmsg = "";
        // A status equal to BaseCall's default error code is treated as a failure: errno becomes
        // -1 and the body text becomes the message.
        if (responseCode == BaseCall.ERROR_CODE_DEFALUT) {
            errno = -1;
            errmsg = respBody;
        } else {
            try {
                // For a JSON object body, msg becomes the error message. A ret equal to
                // RequestError.CODE_GOTO_LOGIN (50) rewrites the status to 401. A body that does
                // not parse leaves both unchanged.
                if (!TextUtils.isEmpty(respBody) && respBody.trim().startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(respBody);
                    errmsg = jsonObject.optString("msg", "");
                    if (jsonObject.has("ret")) {
                        if (jsonObject.optInt("ret") == RequestError.CODE_GOTO_LOGIN) {
                            responseCode = 401;
                        }
                    }
                }
            } catch (JSONException e) {
            }
            // For a status of 400 or more with no msg, the whole body becomes the error message;
            // for example, status 500 with body "oops" gives errmsg "oops".
            if (responseCode >= 400 && TextUtils.isEmpty(errmsg)) {
                errmsg = respBody;
            }
        }

        // Without a Holder there is no response type or statistics data, so processing stops
        // before the callback is answered.
        Holder holder = reqHolderMap.get(request);
        if (holder == null) {
            return;
        }

        // A dataType of "string" selects the HttpNatvieResponse constructor that takes the extra
        // flag 1; any other value uses the four-argument form.
        boolean isString = "string".equals(holder.respType);

        NativeResponse nativeResponse = isString ? new HttpNatvieResponse(errno, responseCode, errmsg, respBody, 1) : new HttpNatvieResponse(errno, responseCode, errmsg, respBody);
        callback.callback(nativeResponse);

        Map<String, Object> events = new HashMap<>();
        events.put("compid", holder.component == null ? "" : holder.component.getID());
        events.put("compv", holder.component == null ? "" : holder.component.getVersion());
        events.put("pageid", holder.scheme);
        events.put("url", holder.url);
        events.put("jsv", HybridAPI.jsVersion());

        // Either errno -1 or a status of 400 or more is logged as httpfail with the message and
        // status. Everything else is logged as httpsuc with the status and downloaded length.
        if (errno != 0 || responseCode >= 400) {
            events.put("note", errmsg);
            events.put("code", responseCode);
            statics("httpfail", events);
        } else {
            events.put("note", "statucode = " + responseCode);
            events.put("size", downloadLen);
            statics("httpsuc", events);
        }
        // Release runs last because the lookups and statistics above still need the Holder entry.
        releaseRequest(holder.container, request);
    }

    /**
     * Statistics events are only written to the debug log.
     */
    private static void statics(String actionId, Map<String, Object> events) {
        UtilLog.INSTANCE.d(TAG, "actionId = " + actionId + " events = " + events.toString());
    }

    /**
     * Answers a RequestHandler failure with a failed NativeResponse carrying the given code and
     * message, then releases the request. The empty-map check and the callback removal turn late
     * or repeated calls into no-ops.
     */
    @Override
    public void error(Request request, int code, String msg) {
        // Posting to the main looper runs the map access and the callback on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestMap.isEmpty()) return;
                BaseJsSdkAction.AsyncCallback callback = requestMap.remove(request);
                if (callback != null) {
                    Holder holder = reqHolderMap.get(request);
                    callback.callback(NativeResponse.fail(code, msg));
                    releaseRequest(holder.container, request);
                }
            }
        });
    }

    /**
     * Builds a GET from the action JSON. Each header value is converted with toString, each data
     * entry becomes a string parameter, and exec then registers and sends the request.
     */
    public void httpGet(IHybridContainer container, JSONObject action, BaseJsSdkAction.AsyncCallback callback, Component component, String pageId) {
        Holder holder = new Holder(container, action, component, pageId);
        JSONObject headerJSON = action.optJSONObject("header");
        Map<String, String> headerMap = new HashMap<>();
        if (headerJSON != null) {
            Iterator<String> keys = headerJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = headerJSON.has(key) ? headerJSON.opt(key).toString() : "";
                headerMap.put(key, value);
            }
        }
        Map<String, String> params = new HashMap<>();
        JSONObject dataJSON = action.optJSONObject("data");
        if (dataJSON != null) {
            Iterator<String> keys = dataJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString returns the text form of numbers and nested objects, so data is
                // flattened into string pairs.
                String value = dataJSON.optString(key);
                params.put(key, value);
            }
        }
        Request request = getRequest(holder, params, "get", null, headerMap, callback);
        exec(container, holder, request, callback);
    }

    /**
     * POST and PUT share the private httpPost and differ only in the method name passed down.
     */
    public void httpPost(IHybridContainer container, JSONObject action, BaseJsSdkAction.AsyncCallback callback, Component component, String pageId) {
        httpPost(container, action, callback, "post", component, pageId);
    }

    public void httpPut(IHybridContainer container, JSONObject action, BaseJsSdkAction.AsyncCallback callback, Component component, String pageId) {
        httpPost(container, action, callback, "put", component, pageId);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * On destroy or reset the container's pending requests are forgotten, so their later results
     * find no callback and are ignored.
     */
    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        release(container);
    }

    /**
     * Removes every request the container started from the callback and Holder maps, then drops
     * its list. Calls already in flight keep running, but their results are discarded when they
     * arrive.
     */
    public void release(IHybridContainer container) {
        List<Request> list = containerListMap.get(container);
        if (list != null) {
            for (Request request : list) {
                requestMap.remove(request);
                reqHolderMap.remove(request);
            }
            containerListMap.remove(container);
        }
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        release(container);
    }

    /**
     * Shared POST and PUT path in which the Content-Type header decides the body form. A value
     * containing application/json sends the raw data string. A value containing form-urlencoded,
     * any other value, or no header sends data as string pairs.
     */
    private void httpPost(IHybridContainer container, JSONObject action, BaseJsSdkAction.AsyncCallback callback, String methodType, Component component, String pageId) {
        Holder holder = new Holder(container, action, component, pageId);
        JSONObject headerJSON = action.optJSONObject("header");
        Map<String, String> headerMap = new HashMap<>();

        boolean isStringJson = false;
        if (headerJSON != null) {
            Iterator<String> keys = headerJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = headerJSON.has(key) ? headerJSON.opt(key).toString() : "";
                // Only the exact key Content-Type is checked, so a lowercase content-type header
                // never switches to a JSON body.
                if ("Content-Type".equals(key)) {
                    if (!TextUtils.isEmpty(value) && value.contains("application/x-www-form-urlencoded")) {
                        isStringJson = false;
                    } else if (!TextUtils.isEmpty(value) && value.contains("application/json")) {
                        isStringJson = true;
                    }
                }
                headerMap.put(key, value);
            }
        }

        Request request;
        if (isStringJson) {
            // optString returns the serialized text of a data object. A missing field gives an
            // empty string rather than null.
            String data = action.optString("data");
            request = getRequest(holder, data, methodType, null, headerMap, callback);
        } else {
            Map<String, String> params = new HashMap<>();
            JSONObject dataJSON = action.optJSONObject("data");
            if (dataJSON != null) {
                Iterator<String> keys = dataJSON.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = dataJSON.optString(key);
                    params.put(key, value);
                }
            }
            request = getRequest(holder, params, methodType, null, headerMap, callback);
        }
        exec(container, holder, request, callback);
    }

    /**
     * Snapshot of the action taken when the call starts: container, url, dataType (kept as
     * respType), cache setting, component, and page id (kept as scheme).
     */
    public static class Holder {
        private final IHybridContainer container;
        private final String url;
        private final String respType;
        private final String cacheType;
        private final Component component;
        private final String scheme;
        private long start;

        public Holder(IHybridContainer container, JSONObject action, Component component, String pageId) {
            this.container = container;
            url = action.optString("url");
            respType = action.optString("dataType");
            cacheType = action.optString("cache");
            this.component = component;
            this.scheme = pageId;
        }
    }

    /**
     * Handles a RequestHandler success. The body is parsed for ret and msg, and ret 0 or an
     * unparseable body counts as success. The answer is then posted to the main thread, where the
     * callback is taken once and the request released. For example, a body of {"ret":3,"msg":"x"}
     * yields a NativeResponse built from 3, "x" and the full body.
     */
    @Override
    public void success(Request request, String body) {
        int retNum = 0;
        String retMsg = "";
        try {
            JSONObject jsonObject = new JSONObject(body);
            retNum = jsonObject.optInt("ret",0);
            retMsg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean rightResp = true;
        if (retNum != 0) {
            rightResp = false;
        }
        final boolean isRetEqualZero = rightResp;
        final String msgFinal = retMsg;
        final int retFinal = retNum;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestMap.isEmpty()) return;
                BaseJsSdkAction.AsyncCallback callback = requestMap.remove(request);
                if (callback != null) {
                    Holder holder = reqHolderMap.get(request);
                    // A dataType of "string" adds the flag 1 to either the success or the failure
                    // response.
                    callback.callback(isRetEqualZero ? ("string".equals(holder.respType) ? NativeResponse.success(body, 1) : NativeResponse.success(body)) : ("string".equals(holder.respType) ? new NativeResponse(retFinal, msgFinal, body, 1) : new NativeResponse(retFinal, msgFinal, body)));
                    releaseRequest(holder.container, request);
                }
            }
        });
    }
}
