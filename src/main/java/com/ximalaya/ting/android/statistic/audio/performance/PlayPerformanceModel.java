/*
 * Collects the timings of one play start (total, cover ad, sound ad, track info and first frame),
 * together with cache flags, ad and source details and a free-form extra map, and serializes them
 * for reporting through toJsonString. Callers fill the public fields directly. Only the fields
 * written in toJsonString reach the JSON, so the start-time helpers and hasStatisticOver stay
 * local.
 */
package com.ximalaya.ting.android.statistic.audio.performance;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PlayPerformanceModel {
    //总时间
    public long totalTime;
    //封面广告耗时
    public long adRequestTime;
    //声音广告耗时
    public long soundAdShowTime;
    //声音信息耗时
    public long trackInfoRequestTime;
    //第一帧时间
    public long cdnRequestTime;

    //标记封面广告是否使用缓存
    public boolean hasAdCache;
    //标记声音是否使用缓存
    public boolean hasSoundCache;

    //获取声音信息方式
    public int trackInfoGetType = 0;

    //声音地址
    public String playUrl;
    //声音id
    public long trackId;
    //播放类型
    public int playType;
    //来源是否免费
    public boolean isFree;

    //以下是封面广告细节时间
    //请求封面广告参数创建时间
    public long adRequestParamsCreateTime;
    //请求封面广告,真正请求接口返回时间
    public long adRequestApiBackTime;
    //广告类型
    public int adType;

    //标记传入调用播放器接口时间,在开始请求获取播放信息前
    public long afterRequestParamsBeginRequestTime;

    //标记本次统计是否上报过
    public boolean hasStatisticOver;

    //标记source
    public String source;
    //标记source总耗时
    public long sourceTotalTime;
    //标记调用播放器耗时
    public long playerCallDuration;

    //初始化时间辅助变量
    public long startTime;
    public long adRequestStartTime;
    public long baseInfoRequestStartTime;
    public long baseInfoReqeustTime;
    public long cdnRequestStartTime;
    public long adShowStartTime;

    /**
     * Final, so callers add entries to this one map; it is written out only when extraValid
     * accepts it.
     */
    public final Map<String, String> extra = new HashMap<>();
    //是否上报extra
    public boolean uploadExtra = true;

    public boolean sdkPcdn;
    public String sdkPcdnUrl;

    //播放器缓存大小档位
    public int cacheSizeSolution = 512;

    public long safeChainRequestTime;

    public long safeChainRequestStartTime;

    /**
     * Accepts the map only when uploading is enabled, the map is non-empty, and every key and
     * value is non-empty; one entry with an empty value among three entries drops all three.
     */
    private boolean extraValid() {
        if (!uploadExtra) {
            Log.d("XmPlayPerformanc", "extraValid return false, uploadExtra is false");
            return false;
        }
        if (extra.isEmpty()) {
            return false;
        }
        final Set<Map.Entry<String, String>> entrySet = extra.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (TextUtils.isEmpty(entry.getKey()) ||
                    TextUtils.isEmpty(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the fields into a JSONObject; the JSON library removes a key whose value is null, so
     * a null playUrl or sdkPcdnUrl simply leaves that key out.
     */
    public String toJsonString() throws JSONException {
        JSONObject object = new JSONObject();

        object.put("totalTime", totalTime);
        object.put("adRequestTime", adRequestTime);
        object.put("soundAdShowTime", soundAdShowTime);
        object.put("trackInfoRequestTime", trackInfoRequestTime);
        // The cdnRequestTime field is reported under the firstFrameTime key, which matches its
        // comment.
        object.put("firstFrameTime", cdnRequestTime);
        object.put("hasAdCache", hasAdCache);
        object.put("hasSoundCache", hasSoundCache);
        object.put("trackInfoGetType", trackInfoGetType);
        object.put("trackId", trackId);
        object.put("playType", playType);
        object.put("isFree", isFree);


        object.put("adRequestParamsCreateTime", adRequestParamsCreateTime);
        object.put("adRequestApiBackTime", adRequestApiBackTime);
        object.put("adType", adType);
        object.put("playUrl", playUrl);
        object.put("sdkPcdn", sdkPcdn);
        object.put("sdkPcdnUrl", sdkPcdnUrl);
        object.put("cacheSizeSolution", cacheSizeSolution);
        // The three source fields are written together and only when a source is set, so a report
        // without a source has none of them.
        if (!TextUtils.isEmpty(source)) {
            object.put("source", source);
            object.put("sourceTotalTime", sourceTotalTime);
            object.put("playerCallDuration", playerCallDuration);
        }

        if (extraValid()) {
            JSONObject extraJson = new JSONObject();
            final Set<Map.Entry<String, String>> entrySet = extra.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                extraJson.put(entry.getKey(), entry.getValue());
            }
            object.put("extra", extraJson);
        }
        // The host is derived from playUrl; any exception while parsing is printed, and the JSON
        // is still returned, just without a host.
        try {
            final Uri uri = Uri.parse(playUrl);
            object.put("host", uri.getHost());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return object.toString();
    }
}
