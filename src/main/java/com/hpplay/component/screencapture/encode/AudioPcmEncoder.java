/*
 * Turns PCM chunks handed in by callers into AAC packets on its own thread and paces their
 * delivery to the listener. updatePCMData queues chunks without blocking. run takes them one at a
 * time and passes each through pushPcm, which resamples to 44.1 kHz when needed and feeds the AAC
 * encoder; run then drains every ready packet, sleeping so sample time stays behind wall-clock
 * time. While paused, run sleeps and the queue keeps filling. stopThread ends the loop, after
 * which run releases the encoder and resampler.
 */
package com.hpplay.component.screencapture.encode;

import android.media.AudioFormat;

import com.hpplay.component.common.screencupture.IScreenCapture;
import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPcmEncoder extends Thread implements AudioEncoder {
    private static final String TAG = "AudioPcmEncoder";
    private static final int MAX_DATA_CUMULATION = 10;
    private int mChannelMode = AudioFormat.CHANNEL_IN_STEREO;
    private int mEncodeFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The last input rate seen, compared against each chunk; mOutSampleRate is the fixed rate used
     * for resampling output and pacing.
     */
    private int mInSampleRate = 44100;
    private int mOutSampleRate = 44100;
    private boolean isPause = false;
    private boolean isStop = false;
    private double audioTimestamp;
    private double samplesTimestamp;
    private AudioModule.Resampler mResampler;
    private AudioModule.AACEncoder mAACEncoder;
    private IScreenCaptureCallbackListener mAudioCallbackListener;
    /**
     * Resampler output buffer. resample is given its length, so one call yields at most 44100
     * bytes.
     */
    private byte[] mPcmData = new byte[44100];
    /**
     * Reused for every pulled packet, so run copies each packet out before handing it on.
     */
    private byte[] mAACData = new byte[44100];
    /**
     * Holds at most 20 chunks. Once it is full, offer in updatePCMData drops new chunks rather
     * than blocking the producer.
     */
    private BlockingQueue<PCMInfo> mPCMInfoQueue = new LinkedBlockingQueue<PCMInfo>(20);

    public AudioPcmEncoder() {
        setName(TAG);
        mAACEncoder =
                AudioModule.getInstance().createAACEncoder(mOutSampleRate, 2,
                        2, 192000);
    }


    @Override
    public void audioPause() {
        isPause = true;
    }

    @Override
    public void audioResume() {
        isPause = false;
    }

    /**
     * The resampler is rebuilt whenever the rate or channel mode differs from the last one seen,
     * and built for the first input that is not 44.1 kHz stereo. Until then, input goes to the
     * encoder unresampled.
     */
    public void pushPcm(int sampleRate, int channelMode, int audioFormat, byte[] data, int offset, int len) {
        if (data == null || len <= 0 || isStop) {
            return;
        }
        if (mInSampleRate != sampleRate || mChannelMode != channelMode || (mResampler == null
                && (sampleRate != mOutSampleRate || channelMode == AudioFormat.CHANNEL_IN_MONO))) {
            mInSampleRate = sampleRate;
            mChannelMode = channelMode;
            if (mResampler != null) {
                mResampler.release();
                mResampler = null;
            }
            // Example: the first chunk at 48000 Hz stereo differs from the initial 44100, so a
            // 2-channel 48000 to 44100 resampler is built. A later 44100 Hz mono chunk changes the
            // mode, so it is replaced by a 1-channel 44100 to 44100 one.
            int channel = mChannelMode == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
            mResampler = AudioModule.getInstance().createResampler(mInSampleRate, mOutSampleRate, channel,
                    2);
        }
        // The resampler and encoder calls take no offset, so a chunk that does not start at index
        // 0 is copied out first.
        if (offset != 0) {
            data = Arrays.copyOfRange(data, offset, offset + len);
        }
        if (mResampler != null) {
            len = mResampler.resample(data, len, mPcmData, mPcmData.length);
            data = mPcmData;
        }
        if (mAACEncoder != null) {
            mAACEncoder.pushPCM(data, len);
        }
    }

    @Override
    public void releaseAudioEncoder() {
        // Frees nothing itself; the encoder and resampler are released when run exits after
        // stopThread.
        CLog.i(TAG, "releaseAudioEncoder ...");
    }

    @Override
    public void run() {
        super.run();
        int length;
        long startTime=0;
        audioTimestamp = 0.0;
        samplesTimestamp = 0.0;
        long sampleNumber=0;
        long sleepTime=0;
        // Any exception is logged and the loop rechecks isStop, including the InterruptedException
        // from take or sleep after stopThread.
        while (!isStop) {
            try {
                if (isPause) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        CLog.w(TAG, e);
                    }
                    continue;
                }
                PCMInfo pcmInfo = mPCMInfoQueue.take();
                pushPcm(pcmInfo.sampleRate, pcmInfo.channelMode,
                        pcmInfo.audioFormat, pcmInfo.data, pcmInfo.offset, pcmInfo.len);
                while ((length = mAACEncoder.pullAAC(mAACData)) > 0) {
                    // pace output so that sample time does not run ahead of wall-clock time
                    if(startTime==0){
                        startTime=System.currentTimeMillis();
                    }
                    // Each pulled packet advances sample time by 480 samples. Example: after 100
                    // packets sampleNumber is 48000, so samplesTimestamp is 48000/44100 ≈ 1.088 s.
                    // If 1.000 s of wall time has passed, sleepTime is 88 ms.
                    sampleNumber+=480;
                    audioTimestamp = (System.currentTimeMillis()-startTime)/1000.0;
                    samplesTimestamp=sampleNumber / (mOutSampleRate*1.0f);
                    sleepTime=(long) ((samplesTimestamp - audioTimestamp)*1000);
                    // When output lags the clock, the difference is negative and the packet goes
                    // out at once.
                    if(sleepTime>0) Thread.sleep(sleepTime);
                    CLog.d(TAG, "audio: " + audioTimestamp + ";sample: " + samplesTimestamp + ";diff: " +  sleepTime);
                    if (mAudioCallbackListener != null) {
                        byte []result=new byte[length];
                        System.arraycopy(mAACData,0,result,0,length);
                        mAudioCallbackListener.onAudioDataCallback(result, 0, length, IScreenCapture.AUDIO_TYPE_AAC);
                    }
                }

            } catch (Exception e) {
                CLog.w(TAG, e);
            }
        }
        try {
            if (mAACEncoder != null) {
                mAACEncoder.release();
                mAACEncoder = null;
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        try {
            if (mResampler != null) {
                mResampler.release();
                mResampler = null;
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    @Override
    public void setAudioCallbackListener(IScreenCaptureCallbackListener listener) {
        mAudioCallbackListener = listener;
    }

    @Override
    public void setAudioDataType(int format) {
    }

    @Override
    public void setChannelMode(int mode) {
        // This setter and setSampleRate only change what the next pushPcm compares against.
        mChannelMode = mode;
    }

    @Override
    public void setEncodeFormat(int format) {
        mEncodeFormat = format;
    }

    @Override
    public void setSampleRate(int sampleRate) {
        mInSampleRate = sampleRate;
    }

    @Override
    public synchronized void start() {
        super.start();
    }

    @Override
    public void stopTask() {
        stopThread();
    }

    public void stopThread() {
        CLog.i(TAG, " set audio thread stop status");
        // The flag alone would leave run blocked in take; interrupt wakes it so the loop can see
        // isStop.
        isStop = true;
        interrupt();
    }

    @Override
    public void updatePCMData(int sampleRate, int channelMode, int audioFormat, byte[] buffer, int off, int len) {
        try {
            // The caller's array is queued by reference, not copied, so it must not be overwritten
            // before run takes it.
            PCMInfo mPCMInfo = new PCMInfo();
            mPCMInfo.sampleRate = sampleRate;
            mPCMInfo.audioFormat = audioFormat;
            mPCMInfo.channelMode = channelMode;
            mPCMInfo.data = buffer;
            mPCMInfo.offset = off;
            mPCMInfo.len = len;

            mPCMInfoQueue.offer(mPCMInfo);
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }
}
