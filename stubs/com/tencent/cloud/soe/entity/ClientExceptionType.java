// Stand-in for the Tencent speech-evaluation SDK's client error kinds (com.tencent.cloud.soe.entity.ClientExceptionType).
package com.tencent.cloud.soe.entity;

public enum ClientExceptionType {
    AUDIO_RECORD_INIT_FAILED(-102, "录音初始化失败"),
    AUDIO_RECORD_START_FAILED(-103, "录音启动失败"),
    AUDIO_RECORD_MULTIPLE_START(-104, "录音已启动"),
    AUDIO_SOURCE_DATA_NULL(-105, "音频数据为空"),
    USER_CANCEL(-107, "用户取消");

    public final int code;
    public final String message;

    ClientExceptionType(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
