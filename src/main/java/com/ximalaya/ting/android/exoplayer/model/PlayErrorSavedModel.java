/*
 * Collects the details of one playback error, together with the network type seen when the object
 * is built, and turns them into JSON. Callers fill the public fields, then call toJsonObject() for
 * a nested object or toJsonString() for its text; the exception, local exception and common info
 * parts each become a nested object.
 */
package com.ximalaya.ting.android.exoplayer.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.ximalaya.ting.android.xmutil.NetworkType;

import app.player.diagnostic.LocalhostChecker;

import org.json.JSONObject;

@Keep
public class PlayErrorSavedModel {
    public String playUrl;
    public String host;
    public String errorTime;
    public long errorMs;
    public boolean deleteSuccess;
    public String urlType;
    public String sampleRate;
    public String causeName;
    public String rootCauseName;
    public String renderName;
    public int playState;
    public String module;
    public String errorMsg;
    public ExceptionModel exceptionModel;
    public LocalExceptionModel localExceptionModel;
    public CommonInfo commonInfo;

    /**
     * Stores the enum name of the current network type, or "none" when it cannot be found.
     */
    public PlayErrorSavedModel(Context context) {
        commonInfo = new CommonInfo();
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(context);
        if (netWorkType != null) {
            commonInfo.networkType = netWorkType.name();
        } else {
            commonInfo.networkType = "none";
        }
    }

    @Keep
    public static class ExceptionModel {
        public String message;
        public String type;
        public int responseCode;
        public String responseMessage;
        public String detail;
        public String uri;
        public String host;
    }

    @Keep
    public static class LocalExceptionModel {
        public int what;
        public int extra;
        public String cause;
        public boolean isFromServiceError;
        public String mRequestError;
        public int mPlayerType;
    }

    @Keep
    public static class CommonInfo {
        public String networkType;
    }

    /**
     * Builds the top-level keys, then adds each nested object only when its model is not null; any
     * exception makes the method return null. A null String field is left out, because
     * JSONObject.put with a null value removes the key.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("playUrl", playUrl);
            // Carries the same value as playUrl under a second key.
            jsonObject.put("sdkPcdnUrl", playUrl);
            // True when LocalhostChecker treats playUrl as a localhost address.
            jsonObject.put("sdkPcdn", LocalhostChecker.isLocalhostUrl(playUrl));
            jsonObject.put("host", host);
            jsonObject.put("errorTime", errorTime);
            jsonObject.put("errorMs", errorMs);
            jsonObject.put("deleteSuccess", deleteSuccess);
            jsonObject.put("urlType", urlType);
            jsonObject.put("sampleRate", sampleRate);
            jsonObject.put("causeName", causeName);
            jsonObject.put("rootCauseName", rootCauseName);
            jsonObject.put("renderName", renderName);
            jsonObject.put("playState", playState);
            jsonObject.put("module", module);
            jsonObject.put("errorMsg", errorMsg);

            if (exceptionModel != null) {
                JSONObject exceptionObj = new JSONObject();
                exceptionObj.put("message", exceptionModel.message);
                exceptionObj.put("type", exceptionModel.type);
                exceptionObj.put("responseCode", exceptionModel.responseCode);
                exceptionObj.put("responseMessage", exceptionModel.responseMessage);
                exceptionObj.put("detail", exceptionModel.detail);
                exceptionObj.put("uri", exceptionModel.uri);
                exceptionObj.put("host", exceptionModel.host);
                jsonObject.put("exceptionModel", exceptionObj);
            }

            if (localExceptionModel != null) {
                JSONObject localExceptionObj = new JSONObject();
                localExceptionObj.put("what", localExceptionModel.what);
                localExceptionObj.put("extra", localExceptionModel.extra);
                localExceptionObj.put("cause", localExceptionModel.cause);
                localExceptionObj.put("isFromServiceError", localExceptionModel.isFromServiceError);
                localExceptionObj.put("mRequestError", localExceptionModel.mRequestError);
                localExceptionObj.put("mPlayerType", localExceptionModel.mPlayerType);
                jsonObject.put("localExceptionModel", localExceptionObj);
            }

            if (commonInfo != null) {
                JSONObject commonInfoObj = new JSONObject();
                commonInfoObj.put("networkType", commonInfo.networkType);
                jsonObject.put("commonInfo", commonInfoObj);
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When toJsonObject() returns null, the call to toString throws and is caught, so the result
     * is an empty string.
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = toJsonObject();
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
