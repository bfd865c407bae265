package com.galtefen.android.recorder;

/**
 * 录音机状态标识
 */
public enum Status {
    /**
     * 未准备
     */
    STATUS_NO_READY,

    /**
     * 预备
     */
    STATUS_READY,

    /**
     * 录音
     */
    STATUS_START,

    /**
     * 停止
     */
    STATUS_STOP,

    /**
     * 释放
     */
    STATUS_RELEASE
}
