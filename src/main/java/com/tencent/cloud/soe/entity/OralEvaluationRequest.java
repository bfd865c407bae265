/*
 * Carries one evaluation call: the API parameters, a PCM data source, a timestamp in seconds and a
 * request id. Requests are built only through Builder, which passes its map and source to the
 * private constructor. The constructor copies the map into a TreeMap sorted by key, stamps the
 * current time and draws a random id. updateTimestamp can refresh the time later, while the id and
 * source stay fixed.
 */
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 语音评测接口参数类
 */
public class OralEvaluationRequest {

    /**
     * 接口参数: Map
     */
    private final Map<String, Object> apiParams = new TreeMap<>();

    /**
     * 时间戳(秒)
     */
    private long timestamp;

    /**
     * 请求的唯一标识
     */
    private final int requestId;

    /**
     * 音频数据流
     * @see TAIPcmDataSource
     */
    private final TAIPcmDataSource pcmAudioDataSource;

    public Object getApiParam(String key) {
        return apiParams.get(key);
    }

    /**
     * This returns the internal map itself, not a copy, so a caller's changes alter this request's
     * parameters.
     */
    public Map<String, Object> getApiParams() {
        return apiParams;
    }

    public TAIPcmDataSource getPcmAudioDataSource() {
        return this.pcmAudioDataSource;
    }

    public int getRequestId() {
        return requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void updateTimestamp() {
        // Whole seconds, truncated: 1999 ms gives 1.
        this.timestamp = (System.currentTimeMillis() / 1000);
    }

    private OralEvaluationRequest(Map<String, Object> params, TAIPcmDataSource pcmDataSource) {
        // putAll copies the entries, so later edits to the Builder's map do not reach this
        // request. A null map or a null key throws a NullPointerException here.
        this.apiParams.putAll(params);
        this.timestamp = (System.currentTimeMillis() / 1000);
        this.pcmAudioDataSource = pcmDataSource;
        // The id is the hash of a random UUID, so it fits in an int, but two requests can share
        // the same id.
        this.requestId = UUID.randomUUID().hashCode();
    }

    /**
     * builder模式创建 OralEvaluationRequest 对象
     */
    public static class Builder {
        private Map<String, Object> apiParams = new TreeMap<>();
        public TAIPcmDataSource pcmAudioDataSource;

        /**
         * 设置接口参数
         *
         * @param params params
         * @return Builder
         */
        public Builder setApiParams(Map<String, Object> params) {
            // The caller's map is kept by reference until build copies it; a null map passes here
            // and fails only in build.
            this.apiParams = params;
            return this;
        }

        /**
         * 设置音频数据流
         * @see TAIPcmDataSource
         *
         * @param source source
         * @return Builder
         */
        public Builder pcmAudioDataSource(TAIPcmDataSource source) {
            // No null check; a null source is passed into the request as is.
            this.pcmAudioDataSource = source;
            return this;
        }

        public OralEvaluationRequest build() {
            OralEvaluationRequest request = new OralEvaluationRequest(apiParams, pcmAudioDataSource);
            return request;
        }
    }
}
