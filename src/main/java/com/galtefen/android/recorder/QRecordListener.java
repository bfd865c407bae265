package com.galtefen.android.recorder;

/**
 * Both recorders call onPcmData before onAudioData for each successful read.
 */
public interface QRecordListener {
    /**
     * 从麦克风读取到的pcm数据回调
     *
     * @param buffer          pcm音频数据
     * @param bytesPerChannel 本次读取到的数据量
     */
    void onPcmData(byte[] buffer, int bytesPerChannel);

    /**
     * 写入文件的音频数据回调
     *
     * @param buffer 音频数据
     * @param size   当前数据范围，即buff[0...size]
     */
    void onAudioData(byte[] buffer, int size);

    /**
     * 录制发生异常回调
     */
    void onError(Exception error);
}
