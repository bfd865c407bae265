/*
 * Holds the RTC engine's room settings. The five base fields are copied from an existing
 * RtcParams, and every other setting is a public mutable field with a default.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;

import rtc.engine.core.RtcParams;

public class BRTCInternalParams extends RtcParams {

    public enum BRTCRoomType {
        NORMAL,
        BIG,
    }
    public String userSig;
    public String roomId;
    public String sdkVersion;

    public int videoBitrate = 30;
    public int videoFps = 30;
    public int audioBitrate = 30;
    public int audioFps = 30;
    /**
     * Only appKey, roomName, signature, userId and extra come from params. Field initializers run
     * right after this super call, including those declared below, so every other field starts at
     * its default rather than any value params held.
     */
    public BRTCInternalParams(RtcParams params) {
        super(params.appKey, params.roomName, params.signature, params.userId, params.extra);
    }

    /**
     * 重试次数
     */
    public int retryCount = 2;
    /**
     * 连接超时时间
     */
    public int connectTimeout = 600;
    /**
     * 消息发送超时时间
     */
    public int sendTimeout = 200;
    /**
     * 日志等级
     */
    public int logLevel = 1;

    /**
     * 视频分辨率
     */
    public int videoResolution = 3;

    /**
     * 是否自动订阅音频
     */
    public boolean autoSubscribe = false;
    /**
     * 设置Audio的质量类型
     */
    public int  audioQuality;
    /**
     * 自动重进
     */
    public boolean autoReconnect;
    /**
     * 设置引擎相关参数
     */
    public String extraInfo;
    /**
     * 音量
     */
    public float volume;
    /**
     * 是否可以传输音频
     */
    public boolean enableAudio = true;
    /**
     * 是否可以传输视频
     */
    public boolean enableVideo = true;

    public String token;

    public String appId;

    public long timestamp;
    public Context appContext;

    /**
     * Defaults to NORMAL; fields without initializers, such as token, appId, role, volume and
     * audioQuality, start at null, 0 or false.
     */
    public BRTCRoomType roomType = BRTCRoomType.NORMAL;

    public int role;
    /**
     * 用户自定义ID
     */
    public String bizId;

    public String privateMapKey;

    public String customData;
    /**
     * 是否开启双流传输
     */
    public boolean enableDualStream = false;
}
