package com.galtefen.android.recorder.base;

public interface Recorder {
    /**
     * 准备录制
     */
    void prepare();

    /**
     * 开始录制
     */
    void start();

    /**
     * 释放录音对象
     */
    void release();

    /**
     * 停止录制
     */
    void stop();

    /**
     * 当前录制器是否在录制音频
     *
     * @return true/false
     */
    boolean isRecording();
}
