/*
 * Holds the evaluation settings: slice time, volume callback interval, silence and VAD timing and
 * threshold, and two switches for VAD timeout behaviour. Instances come only from Builder.build,
 * because the constructor is private. The Builder clamps slice time, silence timeout and volume
 * interval as they are set, and build copies its fields over unchanged. After build, only the
 * auto-stop switch and the slice time can still change, and setSliceTime clamps by the same rule
 * as the Builder. The Builder's fields are public, so values assigned to them directly skip every
 * clamp.
 */
package com.tencent.cloud.soe.entity;

/**
 * 语音评测配置
 */
public class OralEvaluationConfiguration {

    /**
     * 配置sdk callback VAD 时间
     */
    private boolean silentDetectTimeOut = true;

    /**
     * 最长让麦时间
     */
    private int audioFlowSilenceTimeOut = 5000;

    /**
     * 配置Vad超时自动停止
     */
    private boolean silentDetectTimeOutAutoStop = true;

    /**
     * 音频切片时间(ms)，取值40~5000且为20的倍数
     */
    private int sliceTime = 40;

    /**
     * 静音切分阈值
     */
    private int vadDBThreshold = 20;

    /**
     * vad点静音检测时长
     */
    private int vadInterval = 3000;

    /**
     * 声音返回的最小回调间隔（ms）时间(至少40ms)
     */
    private int minVolumeCallbackTime = 80;

    /**
     * 获取配置参数{@link Builder#audioFlowSilenceTimeOut}.
     */
    public int getAudioFlowSilenceTimeOut() {
        return audioFlowSilenceTimeOut;
    }

    /**
     * 获取配置参数{@link Builder#minVolumeCallbackTime}.
     */
    public int getMinVolumeCallbackTime() {
        return minVolumeCallbackTime;
    }

    /**
     * 获取配置参数{@link Builder#silentDetectTimeOut}.
     */
    public boolean getSilentDetectTimeOut() {
        return silentDetectTimeOut;
    }

    /**
     * 获取配置参数{@link Builder#sliceTime}.
     */
    public int getSliceTime() {
        return sliceTime;
    }

    /**
     * 获取配置参数{@link Builder#vadDBThreshold}.
     */
    public int getVadDBThreshold() {
        return vadDBThreshold;
    }

    /**
     * 获取配置参数{@link Builder#vadInterval}.
     */
    public int getVadInterval() {
        return vadInterval;
    }

    /**
     * 获取配置参数{@link Builder#silentDetectTimeOutAutoStop}.
     */
    public boolean isSilentDetectTimeOutAutoStop() {
        return silentDetectTimeOutAutoStop;
    }

    /**
     * 配置参数{@link Builder#silentDetectTimeOutAutoStop}字段
     *
     * @param silentDetectTimeOutAutoStop silentDetectTimeOutAutoStop
     */
    public void setSilentDetectTimeOutAutoStop(boolean silentDetectTimeOutAutoStop) {
        this.silentDetectTimeOutAutoStop = silentDetectTimeOutAutoStop;
    }

    /**
     * 单独设置切片时间
     *
     * @param sliceTime sliceTime
     */
    public void setSliceTime(int sliceTime) {
        // The value is clamped to 40..5000 first and then rounded down to a multiple of 20. For
        // example, 30 becomes 40, 5010 becomes 5000, and 130 becomes 120 (130/20 = 6, times 20).
        if (sliceTime < 40) {
            sliceTime = 40;
        }
        if (sliceTime > 5000) {
            sliceTime = 5000;
        }
        // 20ms的倍数
        sliceTime = (sliceTime / 20) * 20;
        this.sliceTime = sliceTime;
    }

    /**
     * The parameter order differs from the field order, and build passes its values in this order.
     * Five int and two boolean parameters sit side by side, so a swapped argument still compiles;
     * change both places together.
     */
    private OralEvaluationConfiguration(int minVolumeCallbackTime, int audioFlowSilenceTimeOut, int sliceTime, int vadDBThreshold, int vadInterval, boolean silentDetectTimeOut, boolean silentDetectTimeOutAutoStop) {
        this.minVolumeCallbackTime = minVolumeCallbackTime;
        this.sliceTime = sliceTime;
        this.silentDetectTimeOut = silentDetectTimeOut;
        this.vadDBThreshold = vadDBThreshold;
        this.vadInterval = vadInterval;
        this.audioFlowSilenceTimeOut = audioFlowSilenceTimeOut;
        this.silentDetectTimeOutAutoStop = silentDetectTimeOutAutoStop;
    }

    /**
     * 评测配置builder
     */
    public static class Builder {
        /**
         * These defaults match the outer class's field initializers, so an untouched Builder
         * builds the same values.
         */
        public int audioFlowSilenceTimeOut = 5000;
        public int minVolumeCallbackTime = 80;
        public int sliceTime = 40;
        public int vadDBThreshold = 20;
        /**
         * vadInterval has no setter, so it stays 3000 unless the public field is assigned
         * directly.
         */
        public int vadInterval = 3000;
        public boolean silentDetectTimeOut = true;
        public boolean silentDetectTimeOutAutoStop = true;

        /**
         * 音频切片时间(ms)，取值40~5000且为20的倍数
         *
         * @param sliceTime sliceTime
         * @return Builder
         */
        public Builder sliceTime(int sliceTime) {
            // The same clamp and rounding as setSliceTime: 41 becomes 40 (41/20 = 2, times 20),
            // and 5000 stays 5000.
            if (sliceTime < 40) {
                sliceTime = 40;
            }
            if (sliceTime > 5000) {
                sliceTime = 5000;
            }
            sliceTime = (sliceTime / 20) * 20; // 20ms的倍数
            this.sliceTime = sliceTime;
            return this;
        }

        /**
         * sdk callback vad point 配置
         *
         * @param vadDBThreshold vadDBThreshold
         * @return Builder
         */
        public Builder setVadDBThreshold(int vadDBThreshold) {
            // There is no range check, so any value, negative included, is stored as given.
            this.vadDBThreshold = vadDBThreshold;
            return this;
        }

        /**
         * sdk callback vad time 配置
         *
         * @param silentDetectTimeOut silentDetectTimeOut
         * @return Builder
         */
        public Builder setSilentDetectTimeOut(boolean silentDetectTimeOut) {
            // Stored as given; nothing here links it to the auto-stop switch.
            this.silentDetectTimeOut = silentDetectTimeOut;
            return this;
        }

        /**
         * sdk vad timeout autostop 控制
         *
         * @param silentDetectTimeOutAutoStop silentDetectTimeOutAutoStop
         * @return Builder
         */
        public Builder setSilentDetectTimeOutAutoStop(boolean silentDetectTimeOutAutoStop) {
            this.silentDetectTimeOutAutoStop = silentDetectTimeOutAutoStop;
            return this;
        }

        /**
         * 最长让麦时间，最小2000ms
         *
         * @param audioFlowSilenceTimeOut audioFlowSilenceTimeOut
         * @return Builder
         */
        public Builder audioFlowSilenceTimeOut(int audioFlowSilenceTimeOut) {
            // Values below 2000 are raised to 2000, so 1500 becomes 2000 and 2500 stays 2500;
            // there is no upper bound.
            if (audioFlowSilenceTimeOut < 2000) {
                this.audioFlowSilenceTimeOut = 2000;
            } else {
                this.audioFlowSilenceTimeOut = audioFlowSilenceTimeOut;
            }
            return this;
        }

        /**
         * 音量回调最小间隔配置，最小40ms
         *
         * @param minVolumeCallbackTime minVolumeCallbackTime
         * @return Builder
         */
        public Builder minVolumeCallbackTime(int minVolumeCallbackTime) {
            // There is a floor of 40 and no ceiling: 10 becomes 40 and 80 stays 80.
            this.minVolumeCallbackTime = Math.max(minVolumeCallbackTime, 40);
            return this;
        }

        /**
         * build
         *
         * @return OralEvaluationConfiguration
         */
        public OralEvaluationConfiguration build() {
            // Every value is a primitive copied at this moment, so later Builder changes do not
            // reach a configuration that has already been built.
            OralEvaluationConfiguration configuration = new OralEvaluationConfiguration(minVolumeCallbackTime,
                    audioFlowSilenceTimeOut, sliceTime, vadDBThreshold, vadInterval, silentDetectTimeOut, silentDetectTimeOutAutoStop);
            return configuration;
        }

    }
}
