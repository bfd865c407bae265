/*
 * Receives encoded video from an asynchronous MediaCodec through its callbacks and forwards it to
 * an IScreenCaptureCallbackListener. Each output buffer is packed by CodecUtils, whose mBuffer,
 * size and flag are sent along with the buffer's presentation time, and the buffer is then
 * released through CodecUtils. A format change sends CodecUtils' packed format data with time 0.
 * Codec errors and caught exceptions post message 100 with arg1 -1 to the owner's Handler.
 * mirrorPause stops delivery while buffers are still released; release stops processing and drops
 * the listener and CodecUtils.
 */
package com.hpplay.component.screencapture.encode;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class VideoCallbackEncoder extends MediaCodec.Callback implements MediaEncoder {
    private static final String TAG = "VideoCallbackEncoder";
    private CodecUtils mCodecUtils;
    private IScreenCaptureCallbackListener mCallbackListener;
    /**
     * Starts true and only release clears it; after that, output callbacks return at once.
     */
    private boolean isRunning = true;

    public VideoCallbackEncoder(IScreenCaptureCallbackListener callbackListener,
                                CodecUtils codecUtils, Handler handler) {
        this.mCallbackListener = callbackListener;
        this.mHandler = handler;
        this.mCodecUtils = codecUtils;
    }

    private Handler mHandler;
    private boolean isPause;
    /**
     * mframeTime starts at 0, so the first output buffer triggers the fps log and resets count.
     * After that, count/20 is the average over a 20 s window.
     */
    private long mframeTime;
    private int count = 0;

    @Override
    public void resetEncoder() {

    }

    @Override
    public void mirrorPause() {
        isPause = true;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    /**
     * The codes -10001 and -10000 from packedFrameData end the call before counting, delivery and
     * releaseOutputBuffer. Any exception here, including one from the listener, is logged and
     * turned into stopCallback(-1).
     */
    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            if (!isRunning) {
                return;
            }
            ByteBuffer outputBuffer = codec.getOutputBuffer(index);
            int rsCode = mCodecUtils.packedFrameData(outputBuffer, index, info);
            if (rsCode == -10001) {
                return;
            } else if (rsCode == -10000) {
                return;
            }
            count++;
            if (index >= 0) {
                if (System.currentTimeMillis() - mframeTime > 20 * 1000) {
                    CLog.i(TAG, "fps ==> " + count / 20);
                    mframeTime = System.currentTimeMillis();
                    count = 0;
                    if (isPause) {
                        CLog.i(TAG, ".... mirror is pause ....");
                    }
                }
                if (isRunning && !isPause) {
                    if (mCallbackListener != null) {
                        mCallbackListener.onVideoDataCallback(mCodecUtils.mBuffer,
                                mCodecUtils.mWidth, mCodecUtils.mHeight, mCodecUtils.getFlag(), info.presentationTimeUs);
                    }
                }
                mCodecUtils.releaseOutputBuffer(outputBuffer, index);
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
            stopCallback(-1);
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        stopCallback(-1);
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        try {
            CLog.i(TAG, "---------------  onOutputFormatChanged");
            if (mCallbackListener != null) {
                mCallbackListener.onVideoDataCallback(
                        mCodecUtils.packedframeInfoData(format),
                        mCodecUtils.mWidth, mCodecUtils.mHeight, mCodecUtils.getFlag(), 0);
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Posts what=100, arg1=code, arg2=0 so the owner handles the stop on its Handler's thread.
     * With no Handler, only the log line is written.
     */
    private void stopCallback(int code) {
        CLog.i(TAG, " stopCallback ");
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(null, 100, code, 0));
        }
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public void start() {
        CLog.i(TAG, " coder startCapture ... ");
    }

    /**
     * isRunning is cleared before the fields are nulled, so a callback that arrives afterwards
     * returns at its first check.
     */
    @Override
    public void release() {
        CLog.i(TAG, " video encoder release ");
        isRunning = false;
        clear();
    }

    private void clear() {
        mCodecUtils = null;
        mCallbackListener = null;
    }
}
