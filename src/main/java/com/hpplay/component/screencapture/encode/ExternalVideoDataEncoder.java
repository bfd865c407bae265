/*
 * Runs a worker thread that passes externally produced H.264 chunks to a capture callback.
 * updateVideoData copies each chunk into a bounded queue, and run takes chunks one by one, labels
 * each with its NAL type and hands it on as a ByteBuffer. The callback gets onStart(2) and
 * onStop(2) around the loop. release stops the loop by clearing the flag and interrupting a
 * blocked take.
 */
package com.hpplay.component.screencapture.encode;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExternalVideoDataEncoder extends Thread {
    private final static String TAG = "ExternalVideoDataEncoder";
    private static final int MAX_DATA_CUMULATION = 10;
    private final BlockingQueue<byte[]> mVideoDataQueue;
    private byte mFrameType;
    private IScreenCaptureCallbackListener mCallbackListener;
    private AtomicBoolean isRunning;

    public ExternalVideoDataEncoder() {
        // Holds at most 20 chunks; further offers are refused while it is full.
        mVideoDataQueue = new LinkedBlockingQueue<>(MAX_DATA_CUMULATION * 2);
        isRunning = new AtomicBoolean();
    }

    public void release() {
        CLog.i(TAG, "start release ");
        isRunning.set(false);
        // The interrupt wakes a blocked take, which sends run to its exit path.
        interrupt();
        mVideoDataQueue.clear();
    }

    @Override
    public void run() {
        super.run();
        isRunning.set(true);
        CLog.i(TAG, "start running ");
        if (mCallbackListener != null) {
            mCallbackListener.onStart(2);
        }
        while (isRunning.get()) {
            try {
                byte[] data = mVideoDataQueue.take();
                if (data != null) {
                    // Low four bits of the byte after a four-byte start code, as in CodecUtils.
                    // Each chunk therefore needs at least 5 bytes.
                    mFrameType = data[4];
                    mFrameType = (byte) (mFrameType & 0x0F);
                    ByteBuffer dataBuffer = ByteBuffer.allocate(data.length).put(data, 0, data.length);
                    dataBuffer.rewind();
                    // The listener is called without a null check here, so it must be set before
                    // data is queued.
                    mCallbackListener.onVideoDataCallback(dataBuffer, 0, 0, mFrameType, System.currentTimeMillis());
                }
            } catch (InterruptedException e) {
                CLog.w(TAG, TAG + " exit ...");
                break;
            }
        }
        mVideoDataQueue.clear();
        if (mCallbackListener != null) {
            mCallbackListener.onStop(2);
        }
    }
    public void setCallbackListener(IScreenCaptureCallbackListener callbackListener) {
        CLog.i(TAG, "setCallbackListener ");
        this.mCallbackListener = callbackListener;
    }

    /**
     * Copies the range so the caller may reuse its array. If 20 chunks are already queued, offer
     * drops this one without notice. An out-of-range offset or length is caught and logged.
     */
    public void updateVideoData(byte[] data, int offset, int length) {
        try {
            byte[] videoData = new byte[length];
            System.arraycopy(data, offset, videoData, 0, length);
            mVideoDataQueue.offer(videoData);
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }
}
