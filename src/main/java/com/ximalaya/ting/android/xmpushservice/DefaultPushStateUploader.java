/*
 * Reports push click and receive events to the push backend. uploadPushClick signs its parameters
 * through PushServiceManager and POSTs them as JSON with postToServer. uploadPushReceive sends
 * through xlog, through an HTTP GET built by getFromServer, or both, as chosen by uploadType. Both
 * HTTP helpers add the headers of the configured PushParamsSupplier when there is one, execute the
 * call synchronously on the calling thread, and return the parsed JSON reply or null. A report
 * counts as successful when the reply's "ret" is 0.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmpushservice.model.UploadType;
import com.ximalaya.ting.android.xmutil.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

import lib.core.common.module.push.AppVersionUtil;
import lib.core.common.module.push.PushServiceManager;
import lib.core.common.module.push.PushStateUploader;
import lib.core.common.module.push.net.PushUrls;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class DefaultPushStateUploader implements PushStateUploader {
    public static final String TAG = DefaultPushStateUploader.class.getSimpleName();
    public final Context context;
    public UploadType uploadType;

    public DefaultPushStateUploader(Context context) {
        // Defaults to UploadType.XLOG, so receive events go only to xlog and no HTTP request is
        // made.
        this(context, UploadType.XLOG);
    }

    public DefaultPushStateUploader(Context context, UploadType uploadType) {
        this.context = context;
        this.uploadType = uploadType;
    }

    @Override
    public boolean uploadPushClick(PushStat stat) {
        boolean clickSucceed = false;

        Map<String, String> params = new ArrayMap<>();
        params.put("msgId", stat.msgId);
        params.put("provider", stat.provider);
        // Optional fields are left out here when empty, while uploadPushReceive sends them as
        // empty strings.
        if (!TextUtils.isEmpty(stat.recSrc)) {
            params.put("recSrc", stat.recSrc);
        }
        if (!TextUtils.isEmpty(stat.recTrack)) {
            params.put("recTrack", stat.recTrack);
        }
        if (!TextUtils.isEmpty(stat.url)) {
            params.put("url", stat.url);
        }
        params.put("createTime", String.valueOf(stat.createTime));

        // The signature covers the fields above; postToServer adds deviceId afterwards, so
        // deviceId is not part of the signed set.
        params.put("signature", PushServiceManager.getInstance().getSignature(context, params));

        try {
            JSONObject json = postToServer(params);
            // A null reply from postToServer makes optInt throw, and the catch turns that into a
            // false result; a missing "ret" reads as -1, which is also false.
            clickSucceed = json.optInt("ret", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clickSucceed;
    }

    @Override
    public boolean uploadPushReceive(PushStat stat) {
        //上传统计数据
        boolean sendSucceed = false;

        Map<String, String> clickParams = new HashMap<>();
        try {
            clickParams.put("bundleId", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickParams.put("msgId", stat.msgId);
        clickParams.put("provider", stat.provider);
        clickParams.put("recSrc", stat.recSrc == null ? "" : stat.recSrc);
        clickParams.put("recTrack", stat.recTrack == null ? "" : stat.recTrack);
        clickParams.put("createTime", String.valueOf(stat.createTime));
        clickParams.put("versionName", "" + AppVersionUtil.getVersionName(context));
        clickParams.put("versionCode", "" + AppVersionUtil.getVersionCode(context));

        // HTTP sends only to the server, XLOG only to xlog, and any other type sends both.
        boolean sendXlog = uploadType != UploadType.HTTP;
        boolean sendHttp = uploadType != UploadType.XLOG;
        if (sendXlog) {
            // Posted before the signature is added, so the xlog record carries no signature.
            PushServiceManager.getInstance().postXlog("pnsReceive", "xlog_pns_receive", PushServiceManager.getGson().toJson(clickParams));
            sendSucceed = true;
        }

        if (sendHttp) {
            clickParams.put("signature", PushServiceManager.getInstance().getSignature(context, clickParams));

            // When HTTP is sent, its result decides the return value even if xlog was already
            // posted, and a null reply returns false.
            JSONObject returnValue = getFromServer(clickParams);
            if (returnValue == null) {
                return false;
            }
            sendSucceed = returnValue.optInt("ret", -1) == 0;
        }

        return sendSucceed;
    }

    public JSONObject postToServer(Map<String, String> clickParams) {
        String url = PushUrls.getPushClickUrl(PushServiceManager.getInstance().getEnvironment());

        // Skipped when PushServiceManager has no device id.
        if (clickParams != null && PushServiceManager.getInstance().getDeviceId() != null) {
            clickParams.put("deviceId", PushServiceManager.getInstance().getDeviceId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), PushServiceManager.getGson().toJson(clickParams));
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (PushServiceManager.getInstance().getPushParamsSupplier() != null) {
            builder = PushServiceManager.getInstance().getPushParamsSupplier().addHeaders(builder, url);
        } else {
            LogHelper.getLog("xmpushservice").debug(TAG, "pushClick: mPushParamsSupplier == null");
        }
        Request request = builder.build();

        JSONObject json = null;
        try {
            Response response = PushServiceManager.getInstance().getHttpClient().newCall(request).execute();
            // Any network failure, unreadable body or non-JSON reply is caught and leaves json
            // null.
            String content = response.body().string();
            json = new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject getFromServer(Map<String, String> clickParams) {
        // All parameters, signature included, are encoded into the query string; the request is a
        // GET with no body.
        String url = PushUrls.buildUrlWithParams(PushUrls.getPushReceiveUrl(PushServiceManager.getInstance().getEnvironment()), clickParams);

        Request.Builder builder = new Request.Builder().url(url);
        if (PushServiceManager.getInstance().getPushParamsSupplier() != null) {
            builder = PushServiceManager.getInstance().getPushParamsSupplier().addHeaders(builder, url);
        }
        Request request = builder.build();

        JSONObject json = null;
        try {
            Response response = PushServiceManager.getInstance().getHttpClient().newCall(request).execute();
            String content = response.body().string();
            json = new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
