/*
 * Wraps an Android MediaCodec video encoder used for screen capture and turns its output into
 * frames a caller can send on. initScreenCaptrueCodec either builds a surface-input H.264/H.265
 * encoder or, for the RGB type, an ImageReader whose surface receives raw frames. In synchronous
 * use the caller loops over dequeueOutputBuffer, passes each index through packedFrameData, reads
 * mBuffer and getFlag, then calls releaseOutputBuffer. On a format change the caller uses
 * packedframeInfoData to get the parameter sets. release tears everything down. The static encode
 * type set at init also steers the codec lookup helpers.
 */
package com.hpplay.component.screencapture.encode;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.hpplay.component.common.screencupture.IScreenCapture;
import com.hpplay.component.common.utils.CLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CodecUtils {
    private static final String TAG = "CodecUtils";
    private static final String KEY_MAX_FPS_TO_ENCODER = "max-fps-to-encoder";
    /**
     * Negative sentinels returned from the packing methods, kept far below MediaCodec's own
     * negative info codes (-1, -2, -3) so a caller's output loop can tell them apart;
     * LOOP_COTINUNE means the buffer held only parameter sets and was already released.
     */
    public static final int LOOP_BREAK = -10000;
    public static final int LOOP_COTINUNE = -10001;
    /**
     * Passed as KEY_REPEAT_PREVIOUS_FRAME_AFTER, so the encoder re-sends the last frame when the
     * surface gives no new one for 100000 us (100 ms).
     */
    private static final int REPEAT_FRAME_DELAY_US = 100000;
    /**
     * Static, so it is shared by every instance; initScreenCaptrueCodec overwrites it, and
     * getMediaCodecList and both packing paths branch on it.
     */
    public static String mCurrentEnodeType = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Filled by dequeueOutputBuffer; the file-dump branches read its size rather than the
     * BufferInfo passed to them.
     */
    public MediaCodec.BufferInfo mBufferInfo;
    public byte[] mOutput;
    public ByteBuffer mBuffer;
    /**
     * When non-null, the packing methods also write the parameter sets and each frame to this
     * stream; releaseEncoder closes it.
     */
    public FileOutputStream mVideoOutputStream;
    public int mBitrate;
    /**
     * Starts at 1000000 / 30 = 33333 us, one frame at 30 fps; initScreenCaptrueCodec recomputes
     * it.
     */
    public long TIMEOUT_US = 1000000 / 30L;
    public MediaCodec mediaCodec = null;
    public Surface mSurface;
    public int mWidth;
    public int mHeight;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    private MyImageAvailableListener imageAvailableListener;
    private boolean isInit = false;
    /**
     * Last NAL type seen by a packing method, exposed through getFlag so the caller can label the
     * frame in mBuffer.
     */
    private byte mFrameType;
    private ImageReader mImageReader;

    public CodecUtils() {
        mBufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Picks a YUV420 input format for the current encode type: the loop keeps the last entry in
     * the encoder's list that matches one of the five cases, so list order decides. With no
     * matching encoder, or no match in its list, it falls back to COLOR_FormatYUV420SemiPlanar.
     */
    public static int getColorFormat() {
        int colorFormats[] = getMediaCodecList();
        if (colorFormats == null) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }
        int colorFormat = 0;
        for (int i = 0; i < colorFormats.length; i++) {
            CLog.i(TAG, "the support color space is ==>" + colorFormats[i]);
            switch (colorFormats[i]) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                    colorFormat = colorFormats[i];
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                    colorFormat = colorFormats[i];
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                    colorFormat = colorFormats[i];
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                    colorFormat = colorFormats[i];
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                    colorFormat = colorFormats[i];
                    break;
            }
        }
        if (colorFormat <= 0) {
            colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }
        CLog.i(TAG, "current color space is ==>" + colorFormat);

        return colorFormat;
    }

    /**
     * Scans every codec and keeps the last encoder whose supported types exactly equal
     * mCurrentEnodeType, then returns that encoder's color formats for the type. Returns null when
     * no encoder matches.
     */
    public static int[] getMediaCodecList() {
        MediaCodecInfo codecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            boolean foundCodec = false;
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (!types[j].equals(mCurrentEnodeType)) {
                    continue;
                } else {
                    foundCodec = true;
                    CLog.d(TAG, " codec   " + types[j]);
                    break;
                }
            }
            if (!foundCodec) {
                continue;
            }
            codecInfo = info;
        }
        if (codecInfo != null) {
            CLog.d(TAG, "found " + codecInfo.getName());
            MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mCurrentEnodeType);
            return cap.colorFormats;
        }
        return null;
    }

    /**
     * Unlike getMediaCodecList this uses a substring match, so "avc" matches "video/avc"; it
     * returns true at the first encoder type containing the argument.
     */
    public static boolean isSupportEncodeType(String type) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                CLog.d(TAG, " codec   " + types[j]);
                if (types[j].contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronous-mode only: blocks up to TIMEOUT_US and fills mBufferInfo for the returned index.
     * It can also return MediaCodec's negative info codes.
     */
    public synchronized int dequeueOutputBuffer() {
        return mediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
    }

    /**
     * Waits without limit (-1) for a free input slot and indexes inputBuffers with it, so that
     * array must already hold the codec's input buffers.
     */
    public void encode(byte[] data, int length, long pts) {
        int inputbuffer = mediaCodec.dequeueInputBuffer(-1);
        if (inputbuffer >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputbuffer];
            inputBuffer.clear();
            if (inputBuffer.capacity() < length) {
                // data does not fit: hand back an empty buffer
                mediaCodec.queueInputBuffer(inputbuffer, 0, 0, pts, 0);
                return;
            }
            inputBuffer.put(data, 0, length);
            mediaCodec.queueInputBuffer(inputbuffer, 0, length, pts, 0);
        }
    }

    public void flush() {
        mediaCodec.flush();
    }

    public byte getFlag() {
        return mFrameType;
    }


    /**
     * Returns the codec's buffer for an output index; it stays owned by the codec until
     * releaseOutputBuffer hands the index back.
     */
    public synchronized ByteBuffer getOutputBuffer(int index) {
        return mediaCodec.getOutputBuffer(index);

    }

    public synchronized void getOutputBuffers() {
        outputBuffers = mediaCodec.getOutputBuffers();
    }


    /**
     * Raw RGBA path with no encoder; a capture source renders into mSurface. The reader holds at
     * most 2 images, and with a null handler the callback runs on the calling thread's looper.
     */
    public void initRender(int width, int height) {
        mImageReader = ImageReader.newInstance(width, height,
                PixelFormat.RGBA_8888, 2);
        mImageReader.setOnImageAvailableListener(
                new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        // Every image must be acquired and closed; otherwise the two slots fill up
                        // and no further frames arrive, which is why the frame is drained even
                        // with no listener.
                        if (imageAvailableListener != null) {
                            imageAvailableListener.onImageAvailable(reader);
                        } else {
                            // nobody consumes the frame, drop it
                            if (reader != null) {
                                Image image = reader.acquireLatestImage();
                                if (image != null) {
                                    image.close();
                                }
                            }
                        }

                    }
                }
                , null);
        mSurface = mImageReader.getSurface();
    }

    /**
     * Returns false only if creating, configuring or starting the codec throws; isInit then stays
     * false, so setBitrateValue does nothing. The RGB type returns true without creating a codec.
     */
    public synchronized boolean initScreenCaptrueCodec(int width, int height, int bitRate, int frameRate, int fInterval, String encodeType, MediaCodec.Callback cb) {
        mBitrate = bitRate;
        CLog.i(TAG, "initScreenCaptrueCodec  width: " + width + " height " + height +
                " bitrate  " + mBitrate + " fInterval " + fInterval + " encodeType " + encodeType + "  " + frameRate);
        // Derived from the current value: the first call turns 33333 into 10000000 / 33333 = 300
        // us, and a further call would give 10000000 / 300 = 33333 again.
        TIMEOUT_US = 10000000 / TIMEOUT_US;
        mCurrentEnodeType = encodeType;
        mWidth = width;
        mHeight = height;
        if (mCurrentEnodeType.equals(IScreenCapture.ENCODE_TYPE_RGB)) {
            initRender(width, height);
            return true;
        }
        MediaFormat format = MediaFormat.createVideoFormat(mCurrentEnodeType, width, height);
        // COLOR_FormatSurface means frames come in through the input surface created below instead
        // of through queued byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, fInterval);
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, REPEAT_FRAME_DELAY_US);
        format.setFloat(KEY_MAX_FPS_TO_ENCODER, frameRate);
        try {
            mediaCodec = MediaCodec.createEncoderByType(mCurrentEnodeType);
            String encodeName = mediaCodec.getName();
            if (encodeName != null) {
                if (encodeName.equalsIgnoreCase("OMX.qcom.video.encoder.avc")) {
                    format.setInteger("vendor.qti-ext-enc-low-latency.enable", 1);
                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-i-enable", 1);
                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-p-enable", 1);
                    format.setInteger("vendor.qti-ext-enc-initial-qp.qp-b-enable", 0);
                } else if (encodeName.equalsIgnoreCase("OMX.qcom.video.encoder.hevc")) {
                    // no extra settings for the HEVC encoder
                }
            }
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (Build.VERSION.SDK_INT >= 21) {
                // The input surface has to be created after configure and before start, as
                // MediaCodec requires.
                mSurface = mediaCodec.createInputSurface();
            }

            // Setting a callback before start puts the codec in asynchronous mode, and output then
            // arrives through cb instead of dequeueOutputBuffer.
            if (cb != null) {
                mediaCodec.setCallback(cb);
            }
            CLog.d(TAG, "created input surface: " + mSurface);
            mediaCodec.start();
            isInit = true;
        } catch (Exception e) {
            CLog.w(CodecUtils.TAG, e);
            return false;
        }
        // Only synchronous mode needs the output buffer array, since callbacks supply their own
        // buffers.
        if (cb == null) {
            outputBuffers = mediaCodec.getOutputBuffers();
        }
        return true;
    }

    /**
     * Strips leading parameter sets from an H.264 key frame and leaves the frame to send in
     * mBuffer. It returns outIndex unchanged, or LOOP_COTINUNE when nothing but parameter sets was
     * present. A negative index passes straight through.
     */
    public synchronized int packedFrameData(ByteBuffer inByteBuffer, int outIndex, MediaCodec.BufferInfo newBufferInfo) {
        if (mCurrentEnodeType.equals(IScreenCapture.ENCODE_TYPE_H265)) {
            return packedH265FrameData(inByteBuffer, outIndex, newBufferInfo);
        }
        if (outIndex >= 0) {
            ByteBuffer newOutputBuffer = inByteBuffer;
            // Reads the byte at offset 4, the first byte after a four-byte start code, and keeps
            // its low four bits: 0x67 gives 7 (SPS) and 0x65 gives 5 (IDR slice).
            mFrameType = newOutputBuffer.get(4);
            mFrameType = (byte) (mFrameType & 0x0F);
            if ((mFrameType == 7)) {
                // A buffer starting with an SPS carries csd-0 and csd-1 ahead of the slice, so
                // their lengths from the output format are skipped.
                MediaFormat format = mediaCodec.getOutputFormat();
                int spsLength = format.getByteBuffer("csd-0").remaining();
                byte[] sps = new byte[spsLength];
                ByteBuffer pp = format.getByteBuffer("csd-1");
                int ppLength = pp.remaining();
                byte[] pps = new byte[ppLength];
                int frameLength = newOutputBuffer.remaining();
                // Shrinks the PPS read so the two get calls cannot underflow: with SPS 20, PPS 8
                // and frame 25 bytes, the PPS read becomes 5 bytes.
                if ((spsLength + ppLength) > frameLength) {
                    pps = new byte[frameLength - spsLength];
                }
                CLog.i("packetFrame", "sps.length ---> " + spsLength + "  ---> pps.length " + pps.length + "   " + frameLength + "-- BufferInfo " + newBufferInfo.size + " ");
                newOutputBuffer.get(sps);
                newOutputBuffer.get(pps);
                // Nothing after the parameter sets means a config-only buffer; its index is given
                // back here, so the caller must not release it again.
                if (newOutputBuffer.remaining() == 0) {
                    mediaCodec.releaseOutputBuffer(outIndex, false);
                    newOutputBuffer.clear();
                    return LOOP_COTINUNE;
                }
                try {
                    int length = newOutputBuffer.remaining();
                    byte[] data = new byte[length];
                    newOutputBuffer.get(data);
                    newOutputBuffer.clear();
                    // Copies the slice data into a new direct buffer and rewrites newBufferInfo to
                    // offset 0 and the new size; the frame is then labelled as IDR (5).
                    newOutputBuffer = ByteBuffer.allocateDirect(length);
                    newOutputBuffer.put(data);
                    newOutputBuffer.rewind();
                    newBufferInfo.set(0, newOutputBuffer.remaining(), newBufferInfo.presentationTimeUs, newBufferInfo.flags);
                    mFrameType = 5;
                } catch (Exception e) {
                    CLog.w(TAG, e);
                }
            }
            if (mVideoOutputStream != null) {
                int outDataSize = mBufferInfo.size;
                final byte[] outDatas = new byte[outDataSize];
                // Reads mBufferInfo.size bytes and then rewinds, so the consumer still reads the
                // frame from its start.
                newOutputBuffer.get(outDatas);
                try {
                    CLog.i(TAG, "start writ" + mBufferInfo.size);
                    mVideoOutputStream.write(outDatas, 0, outDataSize);
                    mVideoOutputStream.flush();
                    newOutputBuffer.rewind();
                } catch (IOException e) {
                    CLog.w(TAG, e);
                }
            }
            // The caller hands on mBuffer: the rebuilt frame, or the codec's own buffer.
            mBuffer = newOutputBuffer;
        }
        return outIndex;
    }

    /**
     * H.265 form of packedFrameData with the same return values and the same mBuffer hand-off.
     */
    public synchronized int packedH265FrameData(ByteBuffer inByteBuffer, int outIndex, MediaCodec.BufferInfo newBufferInfo) {
        if (outIndex >= 0) {
            ByteBuffer newOutputBuffer = inByteBuffer;
            mFrameType = newOutputBuffer.get(4);
            // Takes bits 1 to 6 of the first NAL header byte, the H.265 NAL type; 32 is a VPS,
            // which starts a key frame that carries parameter sets.
            mFrameType = (byte) ((mFrameType & 0x7E) >> 1);
            if ((mFrameType == 32)) {
                MediaFormat format = mediaCodec.getOutputFormat();
                // For HEVC, csd-0 holds VPS, SPS and PPS together, so only its length is skipped.
                int spsLength = format.getByteBuffer("csd-0").remaining();
                byte[] sps = new byte[spsLength];
                int frameLength = newOutputBuffer.remaining();
                CLog.i("packetFrame", "sps.length ---> " + spsLength + "  ---> pps.length " + "   " + frameLength + "-- BufferInfo ---" + newBufferInfo.size + " ");
                newOutputBuffer.get(sps);
                if (newOutputBuffer.remaining() == 0) {
                    mediaCodec.releaseOutputBuffer(outIndex, false);
                    newOutputBuffer.clear();
                    return LOOP_COTINUNE;
                }
                try {
                    int length = newOutputBuffer.remaining();
                    byte[] data = new byte[length];
                    newOutputBuffer.get(data);
                    newOutputBuffer.clear();
                    newOutputBuffer = ByteBuffer.allocateDirect(length);
                    newOutputBuffer.put(data);
                    newOutputBuffer.rewind();
                    newBufferInfo.set(0, newOutputBuffer.remaining(), newBufferInfo.presentationTimeUs, newBufferInfo.flags);
                    // 19 is the H.265 IDR_W_RADL type, used to label the stripped frame.
                    mFrameType = 19;
                } catch (Exception e) {
                    CLog.w(TAG, e);
                }
            }
            if (mVideoOutputStream != null) {
                int outDataSize = mBufferInfo.size;
                final byte[] outDatas = new byte[outDataSize];
                newOutputBuffer.get(outDatas);
                try {
                    CLog.i(TAG, "startCapture writ" + mBufferInfo.size);
                    mVideoOutputStream.write(outDatas, 0, outDataSize);
                    mVideoOutputStream.flush();
                    newOutputBuffer.rewind();
                } catch (IOException e) {
                    CLog.w(TAG, e);
                }
            }
            // The caller hands on mBuffer: the rebuilt frame, or the codec's own buffer.
            mBuffer = newOutputBuffer;
        }
        return outIndex;
    }

    /**
     * Copies csd-0 (VPS, SPS and PPS) into a heap buffer positioned at 0 and sets the frame type
     * from its fifth byte. Reading through a duplicate leaves the format's own buffer position
     * untouched. Returns null if anything throws.
     */
    public synchronized ByteBuffer packedframeH265InfoData(MediaFormat newFormat) {
        try {
            ByteBuffer sps = newFormat.getByteBuffer("csd-0");
            int spsLength = sps.remaining();
            byte[] spsInfo = new byte[spsLength];
            ByteBuffer spsdup = sps.duplicate();
            spsdup.get(spsInfo, 0, spsLength);
            ByteBuffer spsppsInfo = ByteBuffer.allocate(spsLength);
            spsppsInfo.put(spsInfo);
            spsppsInfo.position(0);
            mFrameType = spsInfo[4];
            mFrameType = (byte) ((mFrameType & 0x7E) >> 1);
            return spsppsInfo;
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        return null;
    }

    /**
     * Builds one direct buffer holding SPS followed by PPS, positioned at 0, and sets the frame
     * type to 7. H.265 goes to packedframeH265InfoData, and any exception yields null.
     */
    public synchronized ByteBuffer packedframeInfoData(MediaFormat newFormat) {
        if (mCurrentEnodeType.equals(IScreenCapture.ENCODE_TYPE_H265)) {
            return packedframeH265InfoData(newFormat);
        }
        try {
            ByteBuffer sps = newFormat.getByteBuffer("csd-0");
            ByteBuffer pps = newFormat.getByteBuffer("csd-1");
            // Takes whole capacities, not remaining bytes. The get calls below advance sps and
            // pps, which is why the dump branch rewinds them before reading again.
            int spsLength = sps.capacity();
            int ppsLength = pps.capacity();
            byte[] spsInfo = new byte[spsLength];
            sps.get(spsInfo, 0, spsLength);
            byte[] ppsInfo = new byte[ppsLength];
            pps.get(ppsInfo);
            byte[] allInfo = new byte[spsLength + ppsLength];
            System.arraycopy(spsInfo, 0, allInfo, 0, spsLength);
            System.arraycopy(ppsInfo, 0, allInfo, spsLength, ppsLength);
            if (mVideoOutputStream != null) {
                CLog.i(TAG, "start set sps  " + sps.capacity());
                sps.rewind();
                sps.get(spsInfo, 0, spsLength);
                CLog.i(TAG, "start  set pps  " + pps.capacity());
                pps.rewind();
                pps.get(ppsInfo);
                try {
                    mVideoOutputStream.write(spsInfo);
                    mVideoOutputStream.write(ppsInfo);
                } catch (IOException e) {
                    CLog.w(TAG, e);
                }

            }
            //处理pps sps
            ByteBuffer spsppsInfo = ByteBuffer.allocateDirect(allInfo.length);
            spsppsInfo.put(allInfo);
            spsppsInfo.position(0);
            mFrameType = 0x7;
            return spsppsInfo;
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        return null;
    }

    /**
     * After this mBufferInfo is null, so dequeueOutputBuffer and the dump branches cannot run on
     * this instance until it is set again.
     */
    public synchronized void release() {
        releaseEncoder();
        try {
            CLog.i(TAG, "h264endocer stopTask ");
            mOutput = null;
            mBufferInfo = null;
            if (mBuffer != null) {
                mBuffer.clear();
                mBuffer = null;
            }
            inputBuffers = null;
            outputBuffers = null;
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    public synchronized void releaseEncoder() {
        // Cleared first so that setBitrateValue stops sending parameters while the codec goes
        // away.
        isInit = false;
        if (mediaCodec != null) {
            // stop and release sit in separate try blocks, so a failing stop still lets release
            // run.
            try {
                mediaCodec.stop();
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
            try {
                mediaCodec.release();

            } catch (Exception e) {
                CLog.w(TAG, e);
            }
        }
        // This is either the encoder's input surface or the ImageReader's surface, depending on
        // the path init took.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        mediaCodec = null;
        CLog.d(TAG, "releaseEncoder");
        if (mVideoOutputStream != null) {
            try {
                mVideoOutputStream.close();
            } catch (IOException e) {
                CLog.w(TAG, e);
            }
        }

    }

    /**
     * Does nothing if either argument is null or the codec has been released. Otherwise it clears
     * the buffer and returns the index without rendering.
     */
    public synchronized void releaseOutputBuffer(ByteBuffer newOutputBuffer, int outputBufferIndex) {
        if (newOutputBuffer != null && mediaCodec != null) {
            newOutputBuffer.clear();
            mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
        }
    }


    /**
     * Changes the bitrate of a running encoder; mBitrate is only updated when the change is
     * actually sent.
     */
    public void setBitrateValue(int bitRate) {
        CLog.i(TAG, "change the birate " + bitRate);
        if (mediaCodec != null && isInit) {
            Bundle param = new Bundle();
            param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitRate);
            mediaCodec.setParameters(param);
            mBitrate = bitRate;
        }
    }

    /**
     * Read on every RGB image callback; null means frames are drained and dropped.
     */
    public void setImageAvailableListener(MyImageAvailableListener onImageAvailable) {
        this.imageAvailableListener = onImageAvailable;
    }

    /**
     * A non-null stream turns on the frame dump in the packing methods.
     */
    public void setInputstream(FileOutputStream inputstream) {
        mVideoOutputStream = inputstream;
    }

    /**
     * Sends a sync-frame request only below API 23; on newer versions this call does nothing.
     */
    public void syncIframe() {
        if (Build.VERSION.SDK_INT < 23) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mediaCodec.setParameters(params);
        }
    }
}
