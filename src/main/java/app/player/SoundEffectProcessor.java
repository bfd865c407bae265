/*
 * Runs PCM audio through a hisound Pipeline when an effect config is loaded and ready, and
 * otherwise copies input to output unchanged. setConfigTemplate, scheduleReconfigure and
 * requestSeek only raise flags; onConfigure and the next queueInput act on them, and
 * configurePipeline builds or updates the pipeline. queueInput pushes input in chunks of at most
 * 1024 bytes and pulls processed samples into the output buffer. pushTimestamp and
 * checkSkippedDuration track how far pulled timestamps drift from the pushed ones. When a pipeline
 * is torn down, drainPipeline collects its leftover output into pooled 1024-byte arrays, which are
 * later copied to the output and recycled.
 */
package app.player;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.ximalaya.audalgs.hisound.Pipeline;
import com.ximalaya.audalgs.hisound.PullInfo;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.player.diagnostic.DebugPropertyReader;
import app.player.diagnostic.PlayerTraceUtil;
import app.player.net.datasource.DataSourceInterceptor;
import effect.config.EffectConfigManager;
import effect.config.EffectConfigModel;
import effect.config.EffectStateListener;
import k.n.a.a.c2.z;
import k.n.a.a.s2.q0;

/**
 * isActive returns true in every state. While no pipeline is ready, queueInput copies the bytes
 * through unchanged.
 */
public class SoundEffectProcessor extends z {
    /**
     * Static, so each new instance's constructor overwrites it for all instances; it turns on the
     * per-chunk debug logs.
     */
    public static boolean debugEnabled = false;
    public final long nanosPerSecond = 1000000000L;
    /**
     * One 1024-byte array in the two-level shape pushPcm takes; queueInput never copies more than
     * 1024 bytes into it at once.
     */
    public final byte[][] pushBuffer;
    /**
     * Receives each pullPcm result; its length caps how many frames a single pull may request.
     */
    public final byte[][] pullBuffer;
    /**
     * Zero-filled 1024-byte arrays for reuse, used as a stack: obtainBuffer takes the last one and
     * recycleBuffer appends.
     */
    public final List<byte[]> bufferPool;
    public final EffectConfigManager pipelineManager;
    public final DataSourceInterceptor config;
    public final EffectStateListener listener;
    /**
     * Null whenever no pipeline exists. configurePipeline creates it, and release or a failed init
     * sets it back to null.
     */
    public Pipeline pipeline;
    /**
     * Cleared by resetPipeline and setConfigTemplate, so the next configurePipeline rebuilds it
     * from pipelineManager for the current audioFormat.
     */
    public EffectConfigModel pipelineConfig;
    public AudioProcessor.a_2 audioFormat;
    /**
     * Set by a successful setConfigTemplate; the next queueInput calls configurePipeline and
     * clears it.
     */
    public boolean configChanged;
    /**
     * Records whether the most recent queueInput went through the pipeline rather than passing
     * bytes through.
     */
    public boolean effectActive;
    public boolean needsSeek;
    /**
     * Set by an end of stream not announced through markEndOfStream, after the pipeline was
     * released. It makes the next queueInput force a fresh pipeline init.
     */
    public boolean tempoChanged;
    /**
     * Set by markEndOfStream and consumed by the next onQueueEndOfStream.
     */
    public boolean endOfStreamPending;
    /**
     * Set by scheduleReconfigure; the next onConfigure releases and rebuilds the pipeline.
     */
    public boolean needsReconfigure;
    /**
     * True only after configurePipeline has reinitialized the module and applied the gain. Nearly
     * every reset path clears it.
     */
    public boolean pipelineReady;
    /**
     * Gain in dB, applied as +gain on input_loudness and -gain on output_loudness.
     */
    public float volumeGain;
    /**
     * Seconds of input pushed since the last reset; converted to nanoseconds with 1e9 for the
     * pipeline.
     */
    public double pushTimestamp;
    /**
     * Running sum of drift, in samples, between predicted and reported pull timestamps; it can go
     * negative.
     */
    public long skippedSampleCount;
    /**
     * Baseline used by checkSkippedDuration to predict the next pull's timestamp.
     */
    public double lastPullTimestamp;
    public int lastPullSampleCount;
    /**
     * Output drained by releasePipeline that still has to be written ahead of new input.
     * remainingBufferLength holds its byte count.
     */
    public final List<byte[]> pendingOutput;
    public int remainingBufferLength;
    /**
     * Tempo factor read from pipelineManager on each successful setConfigTemplate.
     */
    public float speed;

    public SoundEffectProcessor(DataSourceInterceptor config, EffectStateListener listener) {
        this.pipeline = null;
        this.configChanged = false;
        this.effectActive = false;
        this.needsSeek = false;
        this.tempoChanged = false;
        this.endOfStreamPending = false;
        this.needsReconfigure = false;
        this.pipelineReady = false;
        this.volumeGain = 0.0F;
        this.pushTimestamp = 0.0;
        this.skippedSampleCount = 0L;
        this.lastPullTimestamp = 0.0;
        this.lastPullSampleCount = 0;
        this.pushBuffer = new byte[1][1024];
        this.pullBuffer = new byte[1][1024];
        this.pendingOutput = new LinkedList();
        this.remainingBufferLength = 0;
        this.speed = 1.0F;
        this.bufferPool = new LinkedList();
        this.config = config;
        this.listener = listener;
        this.pipelineManager = new EffectConfigManager();
        // Debug logging is on only when the property equals "1"; the default "-1" leaves it off.
        debugEnabled = "1".equals(DebugPropertyReader.get("debug.xmly.soundeffectLog", "-1"));
    }

    /**
     * Predicts the current pull time as the last pull time plus the last sample count divided by
     * audioFormat.b. When the reported timestamp differs from it by 5 ms or more, the gap
     * converted to samples is added to skippedSampleCount. Example: with audioFormat.b = 44100, a
     * last pull at 1.00 s with 441 samples predicts 1.01 s; a pull stamped 1.02 s adds 441. The
     * baseline is updated on every non-null pull, even when no prediction could be made.
     */
    public final void checkSkippedDuration(PullInfo pullInfo) {
        if (pullInfo != null) {
            // Pull timestamps arrive in nanoseconds; dividing by 1e9 gives seconds, matching
            // lastPullTimestamp.
            double pullTimeStamp = (double) pullInfo.getTimestamp() / 1.0E9;
            if (this.audioFormat != null && this.audioFormat.b > 0) {
                double curTimeStampPredictMs = this.lastPullTimestamp + (double) ((float) this.lastPullSampleCount * 1.0F / (float) this.audioFormat.b);
                if (Math.abs(pullTimeStamp * 1000.0 - curTimeStampPredictMs * 1000.0) >= 5.0) {
                    long skipSampleCount = (long) ((pullTimeStamp - curTimeStampPredictMs) * (double) this.audioFormat.b);
                    this.skippedSampleCount += skipSampleCount;
                    Logger.i("SoundEffectSkip", "SoundEffectProcessor checkSkippedDuration skipSampleCount: " + this.skippedSampleCount + ", skipDuration: " + (float) this.skippedSampleCount * 1.0F / (float) this.audioFormat.b + ",curTimeStampPredictMs: " + curTimeStampPredictMs + ", pullTimeStamp:" + pullTimeStamp + ",mLastPullTimeStamp:" + this.lastPullTimestamp + ",mLastPullSampleCount:" + this.lastPullSampleCount);
                }
            }

            this.lastPullTimestamp = pullTimeStamp;
            this.lastPullSampleCount = pullInfo.getNumSamples();
        }

    }

    /**
     * Only raises the flag. The next queueInput resets timestamps to 0 and, on the effect path,
     * seeks the pipeline to 0 ns.
     */
    public void requestSeek() {
        this.needsSeek = true;
    }

    /**
     * Clears pipelineReady first, so any early exit or failure leaves the processor passing audio
     * through. It makes sure a valid config exists and releases the old pipeline when the config
     * is invalid or forceInit is set, unless keepExisting. With forceInit it creates and inits a
     * pipeline. Any existing pipeline then gets its module reinitialized with the config JSON, and
     * the processor is marked ready.
     */
    public final void configurePipeline(boolean forceInit, boolean resetTimestamps, boolean keepExisting) {
        this.pipelineReady = false;
        // Without a DataSourceInterceptor the effect is always allowed; with one, the boolean
        // open_sound_effect_config, which defaults to false, must be true.
        if (this.config == null || this.config.getBooleanConfig("open_sound_effect_config", false)) {
            if (this.pipelineConfig == null || !this.pipelineConfig.isValid()) {
                this.pipelineConfig = this.pipelineManager.createEffectConfig(this.audioFormat);
            }

            // releasePipeline drains leftover output into pendingOutput and ends with
            // resetPipeline, which nulls pipelineConfig. That is why the config is saved here and
            // restored afterwards.
            if ((this.pipelineConfig == null || !this.pipelineConfig.isValid() || forceInit) && !keepExisting) {
                EffectConfigModel keptConfig = this.pipelineConfig;
                this.releasePipeline();
                this.pipelineConfig = keptConfig;
            }

            if (this.pipelineConfig != null && this.pipelineConfig.isValid()) {
                Logger.d("SoundEffectProcessorV6", "SoundEffectProcessor configPipeline needInit=" + forceInit + ",resetSkipCount=" + resetTimestamps + ",mSkippedFrameCount=" + this.skippedSampleCount + "," + this.pipelineConfig);
                String formattedConfig;
                // Only forceInit creates and inits a pipeline; otherwise only an existing one is
                // updated by the block below.
                if (forceInit) {
                    if (this.pipeline == null) {
                        this.pipeline = new Pipeline();
                    }

                    try {
                        // The pipeline's own effect config is passed through applyFormatToConfig
                        // with the current audioFormat before init.
                        formattedConfig = this.pipeline.createEffectsConfig(false);
                        formattedConfig = this.pipelineManager.applyFormatToConfig(formattedConfig, this.audioFormat);
                        Logger.d("SoundEffectProcessorV6", "mAudioFormat: " + this.audioFormat);
                        Logger.d("SoundEffectProcessorV6", "before initPipeline, config: " + formattedConfig);
                        this.pipeline.init(this.pipelineConfig.workPath, formattedConfig);
                        this.pipeline.play();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Logger.e("SoundEffectProcessorV6", "configPipeline error", e1);
                        if (this.pipeline != null) {
                            this.pipeline.release();
                        }

                        this.pipeline = null;
                    }
                }

                if (this.pipeline != null) {
                    try {
                        // The module is swapped while the pipeline is paused, then play resumes.
                        // This runs both right after a fresh init and for a pipeline kept from
                        // before.
                        this.pipeline.pause();
                        this.pipeline.reinitModule(this.pipelineConfig.workPath, this.pipelineConfig.jsonString);
                        this.pipeline.play();
                        if (this.listener != null) {
                            this.listener.onToggled(this.pipelineConfig.compatibleWithReplayGain);
                        }

                        // setVolumeGain pushes gain only while ready, so a gain stored earlier
                        // reaches the pipeline here, before pipelineReady is set.
                        this.applyVolumeGain();
                        this.pipelineReady = true;
                    } catch (Exception e2) {
                        this.pipelineReady = false;

                        try {
                            if (this.pipeline != null) {
                                this.pipeline.release();
                            }
                        } catch (Exception releaseError) {
                            releaseError.printStackTrace();
                        }

                        // resetPipeline clears pipelineConfig, keep it for the error report
                        EffectConfigModel failedConfig = this.pipelineConfig;
                        // Passing false keeps skippedSampleCount while clearing the config and the
                        // timestamps.
                        this.resetPipeline(false);
                        this.pipeline = null;
                        e2.printStackTrace();
                        Logger.e("SoundEffectProcessorV6", "configPipeline 2 error", e2);
                        if (this.config != null && failedConfig != null) {
                            String configJsonString = failedConfig.jsonString;
                            // Only the first 50 characters of the config JSON go into the upload.
                            if (configJsonString != null && configJsonString.length() > 50) {
                                configJsonString = configJsonString.substring(0, 50);
                            }

                            this.config.uploadInfo("soundEffectErrorConfig", "workPath: " + failedConfig.workPath + ", " + configJsonString + "..., trace: \n" + PlayerTraceUtil.formatStackTrace(e2.getStackTrace()));
                        }
                    }

                }
            }
        }
    }

    /**
     * Defers the rebuild to the next onConfigure. The stored gain drops to 0, so the next pipeline
     * starts at 0 dB unless setVolumeGain is called again.
     */
    public void scheduleReconfigure() {
        this.needsReconfigure = true;
        this.effectActive = false;
        this.volumeGain = 0.0F;
    }

    /**
     * pipelineReady alone is not enough, because the release paths set pipeline to null
     * separately.
     */
    public final boolean isPipelineReady() {
        return this.pipelineReady && this.pipeline != null;
    }

    @NonNull
    public final byte[] obtainBuffer() {
        // Pops the last pooled array, or allocates a new 1024-byte one when the pool is empty.
        return this.bufferPool.size() > 0 ? (byte[]) this.bufferPool.remove(this.bufferPool.size() - 1) : new byte[1024];
    }

    public long getSkippedSampleCount() {
        return this.skippedSampleCount;
    }

    @Override
    public ByteBuffer getOutput() {
        return super.getOutput();
    }

    public float getSpeed() {
        return this.speed;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Depends only on pipelineManager's version check, not on whether a pipeline exists or is
     * ready.
     */
    public boolean isConfigured() {
        return this.pipelineManager.isVersionSupported();
    }

    public boolean isEffectActive() {
        return this.effectActive;
    }

    /**
     * Drains the pipeline's remaining output into pendingOutput before stopping it; queueInput
     * later writes those bytes ahead of new input once it finds no pipeline. The finally block
     * nulls pipeline even if stop or release throws. resetPipeline(false) then clears the config
     * but keeps skippedSampleCount.
     */
    public final void releasePipeline() {
        if (this.pipeline != null) {
            // Earlier leftovers that were never written out are discarded and replaced by this
            // drain.
            this.pendingOutput.clear();
            this.remainingBufferLength = this.drainPipeline(this.pendingOutput);
            Logger.d("SoundEffectProcessorV6", "configPipeline,mConfigModel == null, mPipeline != null, remainBufferBytesLength: " + this.remainingBufferLength);

            try {
                this.pipeline.stop();
                this.pipeline.release();
                this.pipeline = null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("SoundEffectProcessorV6", "pullPcmData error", e);
            } finally {
                this.pipeline = null;
            }

            this.resetPipeline(false);
        }

    }

    /**
     * Pushes an empty end-of-stream packet, then pulls until the pipeline reports end of stream.
     * Each chunk is appended into pooled 1024-byte arrays in dumpBuffers. Returns the total bytes
     * pulled, which can be less than the arrays' combined length because the last one is partly
     * filled. Returns 0 when the list or pipeline is null; on an exception it returns the count
     * reached so far.
     */
    public final int drainPipeline(List<byte[]> dumpBuffers) {
        int dumpDataSize = 0;
        if (dumpBuffers != null && this.pipeline != null) {
            byte[][] emptyPcmBytes = new byte[1][1];

            try {
                Logger.i("SoundEffectSdk", "341 mPushTimeStamp: " + this.pushTimestamp);
                // Zero samples with the trailing true flag, stamped with pushTimestamp in
                // nanoseconds; the following log calls this the eos push.
                this.pipeline.pushPcm(emptyPcmBytes, 0, 0, (long) (this.pushTimestamp * 1.0E9), true);
                Logger.d("SoundEffectQueue", "SoundEffectProcessor pullPcmDataToBytesList after push eos");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("SoundEffectProcessorV6", "pullPcmDataToBytesList 1 error", e);
            }

            int maxUnitSize = 0;
            maxUnitSize = this.pullBuffer[0].length;
            int frameSize = q0.Y(this.audioFormat.d, this.audioFormat.c);

            try {
                PullInfo info = this.pipeline.pullPcm(this.pullBuffer, 0, maxUnitSize / frameSize, 0L);
                Logger.d("SoundEffectQueue", "349 SoundEffectProcessor pullPcmDataToBytesList eos queueInput info.getNumSamples: " + info.getNumSamples() + " ts: " + info.getTimestamp());

                byte[] buffer = null;
                int nWritePos = 0;
                // Stops on a null result or an end-of-stream result; the samples of the
                // end-of-stream pull itself are not copied.
                while (info != null && !info.isEos()) {
                    this.checkSkippedDuration(info);
                    maxUnitSize = info.getNumSamples() * frameSize;
                    dumpDataSize += maxUnitSize;

                    // A new array is opened when there is none yet or the current one is full.
                    if (!(buffer != null && nWritePos < buffer.length)) {
                        buffer = this.obtainBuffer();
                        dumpBuffers.add(buffer);
                        nWritePos = 0;
                    }

                    // A chunk is never larger than pullBuffer's 1024 bytes and every pooled array
                    // is 1024 bytes, so at most one spill into a new array occurs. Example: write
                    // position 900 and a 300-byte chunk put 124 bytes in the current array, 176 in
                    // a new one, and the position becomes 176.
                    if (nWritePos + maxUnitSize <= buffer.length) {
                        System.arraycopy(this.pullBuffer[0], 0, buffer, nWritePos, maxUnitSize);
                        nWritePos += maxUnitSize;
                    } else {
                        int nWrittenSize = buffer.length - nWritePos;
                        System.arraycopy(this.pullBuffer[0], 0, buffer, nWritePos, nWrittenSize);
                        buffer = this.obtainBuffer();
                        dumpBuffers.add(buffer);
                        System.arraycopy(this.pullBuffer[0], nWrittenSize, buffer, 0, maxUnitSize - nWrittenSize);
                        nWritePos = maxUnitSize - nWrittenSize;
                    }
                    info = this.pipeline.pullPcm(this.pullBuffer, 0, this.pullBuffer[0].length / frameSize, 0L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("SoundEffectProcessorV6", "pullPcmDataToBytesList 2 error", e);
            }
        }

        return dumpDataSize;
    }

    /**
     * Moves arrays from the front of dumpPullableData into outputBuffer, up to the smaller of its
     * free space and remainSize, and returns every removed array to the pool. remainSize is needed
     * because the last array is partly filled. For example, 1500 drained bytes sit in two arrays:
     * the first adds 1024 and the second only 476.
     */
    public final void copyPendingOutput(ByteBuffer outputBuffer, int remainSize, List<byte[]> dumpPullableData) {
        if (outputBuffer != null && outputBuffer.hasRemaining()) {
            int copySize = Math.min(outputBuffer.remaining(), remainSize);
            if (copySize > 0 && dumpPullableData != null && dumpPullableData.size() > 0) {
                int calculateSize = 0;
                while (dumpPullableData.size() > 0) {
                    byte[] remain = (byte[]) dumpPullableData.remove(0);
                    if (remain.length + calculateSize > copySize) {
                        int remainLen = copySize - calculateSize;
                        outputBuffer.put(remain, 0, remainLen);
                    } else {
                        calculateSize += remain.length;
                        outputBuffer.put(remain);
                    }

                    this.recycleBuffer(remain);
                }

            }
        }
    }

    /**
     * Makes the next onQueueEndOfStream skip the drain and teardown, and leaves tempoChanged
     * false.
     */
    public void markEndOfStream() {
        this.endOfStreamPending = true;
    }

    /**
     * Zero-filling means a reused array that is only partly written carries zeros, not old audio,
     * in its tail.
     */
    public final void recycleBuffer(byte[] buffer) {
        Arrays.fill(buffer, (byte) 0);
        this.bufferPool.add(buffer);
        if (debugEnabled) {
            Logger.d("SoundEffectProcessorV6", "SoundEffectProcessor recycle: " + this.bufferPool.size());
        }

    }

    /**
     * Stores the new format and clears the ready, config and tempo flags. A pending
     * scheduleReconfigure releases and rebuilds the pipeline at once. Otherwise any pipeline
     * object is kept but not ready, so queueInput passes audio through until a flag triggers
     * configurePipeline. The format is returned unchanged.
     */
    @Override
    public a_2 onConfigure(a_2 format) throws UnhandledAudioFormatException {
        Logger.d("SoundEffectProcessorV6", "onConfigure: " + format + format.d);
        this.audioFormat = format;
        this.pipelineReady = false;
        this.configChanged = false;
        this.tempoChanged = false;
        if (this.needsReconfigure) {
            this.needsReconfigure = false;
            this.releasePipeline();
            // release alone keeps skippedSampleCount; resetPipeline(true) also zeroes it.
            this.resetPipeline(true);
            this.configurePipeline(true, true, true);
        } else {
            this.resetPipeline(true);
        }

        return this.audioFormat;
    }

    @Override
    public void onFlush() {
        Logger.d("SoundEffectProcessorV6", "onFlush: ");
        super.onFlush();
    }

    /**
     * Unless markEndOfStream came first, drains the ready pipeline, stops and releases it, and
     * writes the drained bytes as the final output. tempoChanged is set so the next queueInput
     * inits a new pipeline. When nothing was drained, a single zero-filled block of frameSize
     * bytes is written instead.
     */
    @Override
    public void onQueueEndOfStream() {
        Logger.d("SoundEffectProcessorV6", "onQueueEndOfStream: " + this.pipelineReady + ", " + this.endOfStreamPending + Log.getStackTraceString(new Throwable()));
        boolean savedEndOfStream = this.endOfStreamPending;
        this.endOfStreamPending = false;
        this.tempoChanged = !savedEndOfStream;
        if (this.pipeline != null && this.pipelineReady && !savedEndOfStream) {
            List<byte[]> dumpPullableData = new LinkedList();
            int bufferBytesLength = this.drainPipeline(dumpPullableData);
            Logger.d("SoundEffectProcessorV6", "onQueueEndOfStream, mPipeline != null, bufferBytesLength: " + bufferBytesLength);

            try {
                Logger.d("SoundEffectProcessorV6", "before stop");
                this.pipeline.stop();
                Logger.d("SoundEffectProcessorV6", "after stop");
                this.pipeline.release();
                Logger.d("SoundEffectProcessorV6", "after release");
                this.pipeline = null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("SoundEffectProcessorV6", "onQueueEndOfStream error", e);
                // Debug builds rethrow the failure; other builds log it and upload the stack
                // trace.
                if (XMediaPlayerConstants.isDebug) {
                    throw new RuntimeException("onQueueEndOfStream异常", e);
                }

                if (this.config != null) {
                    this.config.uploadInfo("soundEffectError2", PlayerTraceUtil.formatStackTrace(e.getStackTrace()));
                }
            }

            ByteBuffer buffer;
            int byteLength;
            if (bufferBytesLength == 0) {
                byteLength = q0.Y(this.audioFormat.d, this.audioFormat.c);
                buffer = this.replaceOutputBuffer(byteLength);
                byte[] emptyBytes = new byte[byteLength];
                emptyBytes[0] = 0;
                buffer.put(emptyBytes, 0, byteLength);
            } else {
                buffer = this.replaceOutputBuffer(bufferBytesLength);
                this.copyPendingOutput(buffer, bufferBytesLength, dumpPullableData);
            }

            ((Buffer) buffer).flip();
            // When the flag hisound_reset_pipeline_for_queue_end holds (default true), timestamps
            // and the skip count restart from zero.
            if (this.config == null || this.config.getBooleanConfig("hisound_reset_pipeline_for_queue_end", true)) {
                this.resetTimestamps(true);
            }

        }
    }

    @Override
    public void onReset() {
        Logger.d("SoundEffectProcessorV6", "SoundEffectProcessor onReset: ");
        super.onReset();
        // Clears config, flags and timestamps but does not release the pipeline object.
        this.resetPipeline(true);
    }

    public final void resetTimestamps(boolean resetSkippedCount) {
        this.pushTimestamp = 0.0;
        if (resetSkippedCount) {
            this.skippedSampleCount = 0L;
        }

        this.lastPullTimestamp = 0.0;
        this.lastPullSampleCount = 0;
    }

    /**
     * Clears the config, the ready and active flags and the timestamps, but leaves the pipeline
     * object alive.
     */
    public final void resetPipeline(boolean resetSkippedCount) {
        this.resetTimestamps(resetSkippedCount);
        this.pipelineReady = false;
        Logger.i("SoundEffectProcessorV6", "resetPipeline");
        this.pipelineConfig = null;
        this.effectActive = false;
    }

    /**
     * First applies pending config or tempo changes, then chooses pass-through or the effect path.
     * The effect path pushes the input in chunks and pulls processed audio after each push. When
     * no pipeline remains, bytes drained from a released one are written ahead of this input.
     */
    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        if (inputBuffer.hasRemaining()) {
            if (debugEnabled) {
                Logger.d("SoundEffectProcessorV6", "queueInput: " + inputBuffer.remaining());
            }

            ByteBuffer byteBuffer = null;
            if (this.configChanged || this.tempoChanged) {
                Logger.d("SoundEffectProcessorV6", "queueInput, configPipeline");
                if (this.configChanged) {
                    // A config change forces a full init only when not ready; a ready pipeline
                    // just has its module reinitialized.
                    this.configurePipeline(!this.pipelineReady, false, false);
                } else if (this.tempoChanged) {
                    this.configurePipeline(true, false, false);
                    // When the flag hisound_reset_pipeline_for_change_tempo holds (default true),
                    // only the timestamps reset. Otherwise resetPipeline also clears
                    // pipelineReady, which sends this input through the pass-through path.
                    if (this.config == null || this.config.getBooleanConfig("hisound_reset_pipeline_for_change_tempo", true)) {
                        this.resetTimestamps(false);
                    } else {
                        this.resetPipeline(false);
                    }
                }

                this.configChanged = false;
                this.tempoChanged = false;
                if (this.pipeline == null) {
                    Logger.i("SoundEffectProcessorV6", "remainBufferBytesLength: " + this.remainingBufferLength);
                    // The buffer is sized for the leftover bytes plus this input, so both fit
                    // without growing it.
                    byteBuffer = this.replaceOutputBuffer(this.remainingBufferLength + inputBuffer.remaining());
                    this.copyPendingOutput(byteBuffer, this.remainingBufferLength, this.pendingOutput);
                    this.pendingOutput.clear();
                    this.remainingBufferLength = 0;
                }
            }

            int inputBufferPos = inputBuffer.position();
            int inputBufferLimit = inputBuffer.limit();
            int inputRemaining = inputBuffer.remaining();
            // Only these four encoding codes of audioFormat.d go through the pipeline; any other
            // format passes through unchanged.
            boolean isValidEncoding =
                    this.audioFormat != null &&
                            (this.audioFormat.d == 3 ||
                                    this.audioFormat.d == 2 ||
                                    this.audioFormat.d == 4 ||
                                    this.audioFormat.d == 805306368);

            boolean enableEffectProcessor = this.isPipelineReady() && isValidEncoding;
            this.effectActive = enableEffectProcessor;
            if (debugEnabled) {
                Logger.d("SoundEffectProcessorV6", "queueInput11: " + enableEffectProcessor + ", " + isValidEncoding + ", format=" + this.audioFormat + "inputBuffer.position()=" + inputBufferPos + ",inputBuffer.limit()=" + inputBufferLimit + ",inputBuffer.remaining()=" + inputRemaining);
            }

            if (!enableEffectProcessor) {
                // On the pass-through path a pending seek only resets the timestamps and skip
                // count.
                if (this.needsSeek) {
                    this.resetTimestamps(true);
                    this.needsSeek = false;
                }

                if (byteBuffer == null) {
                    byteBuffer = this.replaceOutputBuffer(inputBuffer.remaining());
                }

                // Copies the input after any leftover bytes already in byteBuffer; the flip below
                // makes everything readable from position 0.
                byteBuffer.put(inputBuffer);
                ((Buffer) inputBuffer).position(inputBufferLimit);
                ((Buffer) byteBuffer).flip();
            } else {
                // Reuses the buffer that already holds drained leftovers, if any, so they stay
                // ahead of the processed audio.
                ByteBuffer outputBuffer = byteBuffer == null ? this.replaceOutputBuffer(inputBuffer.remaining()) : byteBuffer;
                // Resets timestamps to 0 and seeks the pipeline to 0 ns. If this throws, needsSeek
                // stays set and the seek is retried on the next call.
                if (this.needsSeek) {
                    try {
                        this.resetTimestamps(true);
                        Logger.i("SoundEffectProcessorV6", "seek, mPushTimeStamp: " + this.pushTimestamp);
                        if (enableEffectProcessor && this.pipeline != null) {
                            this.pipeline.pause();
                            this.pipeline.seek((long) (this.pushTimestamp * 1.0E9));
                            this.pipeline.play();
                            Logger.i("SoundEffectProcessorV6", "mPipeline mNeedEmpty pause & play");
                        } else {
                            Logger.e("SoundEffectProcessorV6", "mPipeline == null when empty");
                        }

                        this.needsSeek = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("SoundEffectProcessorV6", "queueInput error", e);
                    }
                }

                int nReadSize = 0;
                int offset = 0;
                while (nReadSize < inputRemaining) {
                    try {
                        // if out buffer remaining is zero, extend it.
                        if (outputBuffer.remaining() == 0) {
                            // The written bytes are copied out and put back, so the new buffer has
                            // double the capacity with the old content in front. For example, a
                            // full 4096-byte buffer becomes 8192 bytes with position 4096.
                            byte[] tmpBuffer = new byte[outputBuffer.capacity()];
                            System.arraycopy(outputBuffer.array(), 0, tmpBuffer, 0, outputBuffer.capacity());
                            outputBuffer = this.replaceOutputBuffer(outputBuffer.capacity() * 2);
                            outputBuffer.put(tmpBuffer);
                        }

                        int sendLen;
                        int fetchMax = outputBuffer.remaining();
                        sendLen = 1024;
                        // The final chunk takes what is left; for example, 2500 input bytes are
                        // pushed as 1024, 1024 and 452.
                        if (nReadSize + 1024 > inputRemaining) {
                            sendLen = inputRemaining - nReadSize;
                        }

                        inputBuffer.get(this.pushBuffer[0], 0, sendLen);
                        int frameSize = q0.Y(this.audioFormat.d, this.audioFormat.c);
                        // The pipeline takes a frame count, sendLen / frameSize, and the chunk's
                        // start time in nanoseconds.
                        this.pipeline.pushPcm(this.pushBuffer, 0, sendLen / frameSize, (long) (this.pushTimestamp * 1.0E9));
                        if (debugEnabled) {
                            Logger.d("SoundEffectSdk", "SoundEffectProcessor queueInput consumedSize: " + sendLen + ", frameSize=" + frameSize);
                        }

                        nReadSize += sendLen;
                        ((Buffer) inputBuffer).position(inputBufferPos + nReadSize);
                        fetchMax = Math.min(fetchMax, this.pullBuffer[0].length);
                        // Advances by the chunk's duration: with frameSize 4 and audioFormat.b =
                        // 44100, 1024 bytes are 256 frames, or about 5.8 ms.
                        this.pushTimestamp += (double) (1.0F * (float) (sendLen / frameSize) / (float) this.audioFormat.b);
                        // Integer division happens before the floating-point part. For example,
                        // sendLen 100 with audioFormat.c and .e both 2 gives 100/2/2/32 = 0, so
                        // the fixed 100000 fallback is used.
                        long pullWaitTime = (long) (sendLen / this.audioFormat.c / this.audioFormat.e / 32 * 1E10 / this.audioFormat.b);
                        if (pullWaitTime == 0L) {
                            pullWaitTime = 100000L;
                        }

                        PullInfo pullInfo;
                        // Keeps pulling until a pull returns no samples or the output has no room;
                        // each request is capped by pullBuffer's length and the output's free
                        // space.
                        for (pullInfo = null; fetchMax != 0; fetchMax = Math.min(fetchMax, this.pullBuffer[0].length)) {
                            pullInfo = this.pipeline.pullPcm(this.pullBuffer, 0, fetchMax / frameSize, pullWaitTime);
                            if (pullInfo == null || pullInfo.getNumSamples() <= 0) {
                                break;
                            }

                            this.checkSkippedDuration(pullInfo);
                            offset += pullInfo.getNumSamples() * frameSize;
                            if (debugEnabled) {
                                Logger.d("SoundEffectSdk", "SoundEffectProcessor queueInput while: " + offset + ", " + inputRemaining + ", " + outputBuffer.remaining());
                            }

                            outputBuffer.put(this.pullBuffer[0], 0, pullInfo.getNumSamples() * frameSize);
                            fetchMax = Math.min(outputBuffer.remaining(), this.pullBuffer[0].length);
                        }

                        // A pull that returned zero samples still updates the drift baseline.
                        if (pullInfo != null && pullInfo.getNumSamples() == 0) {
                            this.checkSkippedDuration(pullInfo);
                        }
                    } catch (Exception e) {
                        // Any failure is uploaded and rethrown, which aborts the whole queueInput
                        // call.
                        if (this.config != null) {
                            this.config.uploadInfo("soundEffectError", PlayerTraceUtil.formatStackTrace(e.getStackTrace()));
                        }

                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                }

                if (debugEnabled) {
                    Logger.d("SoundEffectSdk", "SoundEffectProcessor queueInput: byteBuffer " + outputBuffer.position() + ", " + outputBuffer.limit() + ", " + outputBuffer.capacity() + ", " + outputBuffer.hasRemaining());
                }

                ((Buffer) inputBuffer).position(inputBuffer.limit());
                ((Buffer) outputBuffer).flip();
            }

        }
    }

    /**
     * Dropping pipelineConfig makes the next configurePipeline rebuild it from the new template.
     * The pipeline itself is untouched until the next queueInput sees configChanged.
     */
    public boolean setConfigTemplate(String configPath, String configJsonTemplate) {
        this.pipelineConfig = null;
        boolean result = this.pipelineManager.setConfigTemplate(configPath, configJsonTemplate);
        Logger.i("SoundEffectProcessorV6", "setConfigJsonTemplate: curSoundEffectWorking " + this.isPipelineReady() + ", " + this.pipeline + ", success=" + result);
        if (result) {
            this.configChanged = true;
            this.speed = this.pipelineManager.getTempoFactor();
        }

        return result;
    }

    /**
     * The gain is always stored, but it reaches the pipeline only when ready; otherwise
     * configurePipeline applies it later.
     */
    public void setVolumeGain(float dBGain) {
        this.volumeGain = dBGain;
        if (this.pipelineReady) {
            this.applyVolumeGain();
        }

    }

    /**
     * Raises input_loudness by the gain and lowers output_loudness by the same amount, for example
     * +6 dB and -6 dB. Failures are only logged.
     */
    public final void applyVolumeGain() {
        if (this.pipeline != null) {
            try {
                float gainInputLoudness = this.volumeGain;
                Logger.logToFile("sdk setVolumeGain " + gainInputLoudness);
                this.pipeline.setParameterChange("input_loudness", "gain", 0L, gainInputLoudness, true);
                this.pipeline.setParameterChange("output_loudness", "gain", 0L, -gainInputLoudness, true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logToFile("sdk setVolumeGain error" + Log.getStackTraceString(e));
            }
        }

    }
}
