/*
 * Collects the details of one video playback failure, together with the network type seen when the
 * object is built, and turns them into a single flat JSON string. Callers fill the public fields
 * and then call toJson(); the network type is written as a top-level key rather than as a nested
 * object.
 */
package com.ximalaya.ting.android.exoplayer.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class VideoErrorModel {
    public long timestampMs;
    public String url;
    public String host;
    public String path;
    public boolean fixed;
    public int failCount;
    public int failType;
    public String rendererFormat;
    public int rendererFormatSupport;
    public String rendererName;
    public int playState;
    public long curPos;
    public String causeName;
    public String message;
    public String trace;
    public String rootCauseName;
    public String rootMessage;
    public String rootTrace;
    public int sourceExceptionType;
    public String sourceExceptionDataSpec;
    public int responseCode;
    public String responseMessage;
    public String diagnosticInfo;
    public int codecErrCode;
    public long contentId;
    public String actionCode;
    public CommonInfo commonInfo;

    /**
     * Stores the enum name of the current network type, or "none" when it cannot be found.
     */
    public VideoErrorModel(Context context) {
        commonInfo = new CommonInfo();
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(context);
        if (netWorkType != null) {
            commonInfo.networkType = netWorkType.name();
        } else {
            commonInfo.networkType = "none";
        }
    }

    @Keep
    public static class CommonInfo {
        public String networkType;
    }

    /**
     * commonInfo must be non-null here, because only JSONException is caught; a JSON error stops
     * the puts early and returns whatever keys were already added.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Flattened to a top-level key, unlike the nested commonInfo object in the audio error
            // model.
            jsonObject.put("networkType", commonInfo.networkType);
            jsonObject.put("contentId", contentId);
            jsonObject.put("url", url);
            jsonObject.put("host", host);
            jsonObject.put("path", path);
            jsonObject.put("fixed", fixed);
            jsonObject.put("failCount", failCount);
            jsonObject.put("timestampMs", timestampMs);
            jsonObject.put("failType", failType);
            jsonObject.put("rendererFormat", rendererFormat);
            jsonObject.put("rendererFormatSupport", rendererFormatSupport);
            jsonObject.put("rendererName", rendererName);
            jsonObject.put("playState", playState);
            jsonObject.put("curPos", curPos);
            jsonObject.put("causeName", causeName);
            jsonObject.put("message", message);
            jsonObject.put("trace", trace);
            jsonObject.put("rootCauseName", rootCauseName);
            jsonObject.put("rootMessage", rootMessage);
            jsonObject.put("rootTrace", rootTrace);
            jsonObject.put("sourceExceptionType", sourceExceptionType);
            jsonObject.put("sourceExceptionDataSpec", sourceExceptionDataSpec);
            jsonObject.put("responseCode", responseCode);
            jsonObject.put("responseMessage", responseMessage);
            jsonObject.put("diagnosticInfo", diagnosticInfo);
            jsonObject.put("codecErrCode", codecErrCode);
            jsonObject.put("actionCode", actionCode);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }
}
