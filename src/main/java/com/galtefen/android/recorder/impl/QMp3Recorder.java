/*
 * Records microphone PCM through QBaseRecorder's AudioRecord and encodes it to MP3 with the native
 * LAME encoder, writing the encoded frames to the record file. prepare initializes LAME from the
 * recorder's sample rate and channel count. doReadData loops while the state is STATUS_START,
 * passing each read to the listener and the encoder. stop flushes the remaining encoded bytes,
 * closes the file and then closes LAME. The read loop and stop share the output stream and the
 * encode buffer.
 */
package com.galtefen.android.recorder.impl;

import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;

import com.galtefen.android.recorder.LameNative;
import com.galtefen.android.recorder.QDefaultDirManager;
import com.galtefen.android.recorder.QRecordListener;
import com.galtefen.android.recorder.Status;
import com.galtefen.android.recorder.base.QBaseRecorder;
import com.galtefen.android.recorder.utils.ByteTransferUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public final class QMp3Recorder extends QBaseRecorder {

    private final LameNative mLame;

    private FileOutputStream fileOutputStream;

    /**
     * Encode output buffer of getBufferSize() bytes. It is allocated on the first read and reused
     * by every encode call and by the final flush.
     */
    private byte[] lameBuffer;

    public QMp3Recorder(Context context, String outputPath) {
        super(outputPath);
        this.mLame = new LameNative();
    }

    // default output path: generated ".mp3" file in the record directory
    public QMp3Recorder(Context context) {
        this(context, QDefaultDirManager.INSTANCE.generatePath(context, ".mp3"));
    }

    @Override
    public void doReadData() throws IOException {
        if (getRecorder() == null) {
            onError("doReadData: please init recorder");
        } else {
            // Opening the stream truncates any file already at the record path.
            fileOutputStream = new FileOutputStream(getRecordFile());

            int bufferSize = getBufferSize();
            short[] buffer = new short[bufferSize];
            if (lameBuffer == null) {
                lameBuffer = new byte[getBufferSize()];
            }
            while (getState() == Status.STATUS_START) {
                AudioRecord recorder = getRecorder();
                int bytesRead = recorder.read(buffer, 0, bufferSize);
                if (bytesRead > 0) {
                    setReadZeroCount(0);

                    QRecordListener recordListener = getRecordListener();
                    if (recordListener != null) {
                        byte[] bufferPcm = ByteTransferUtils.shorts2Bytes(buffer);
                        // bytesRead counts shorts, so the byte size is doubled: 1024 shorts read
                        // report 2048 bytes. The conversion takes the whole buffer array.
                        recordListener.onPcmData(bufferPcm, bytesRead * 2);
                    }

                    // The same samples go in as both left and right input. Encoded bytes land in
                    // lameBuffer, and the returned count decides how much is written and
                    // forwarded; only positive counts write anything.
                    int result = mLame.buffer(buffer, buffer, bytesRead, lameBuffer);
                    if (result > 0) {
                        fileOutputStream.write(lameBuffer, 0, result);
                        QRecordListener recordListener2 = getRecordListener();
                        if (recordListener2 != null) {
                            recordListener2.onAudioData(lameBuffer, result);
                        }
                    }
                } else {
                    // A read of zero or a negative code goes to reportError, and the loop keeps
                    // reading for as long as the state stays STATUS_START.
                    reportError(bytesRead);
                }
            }
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        AudioRecord recorder = getRecorder();
        if (recorder != null) {
            try {
                // args: pcm sample rate,channel
                int result = mLame.initLame(recorder.getSampleRate(), recorder.getChannelCount());
                if (result != 0) {
                    onError("Lame init result: " + result);
                } else {
                    Log.d("BaseRecorder", "Lame init success.");
                }
            } catch (Exception e) {
                onError("Lame init result: " + e.getMessage());
            }
        }

    }

    @Override
    public void stop() {
        super.stop();
        // flush
        try {
            // The flush drains the bytes the encoder still holds into lameBuffer and appends them
            // to the file. It is skipped when no read ever allocated the buffer.
            if (lameBuffer != null) {
                int flushSize = mLame.flush(lameBuffer);
                if (flushSize > 0) {
                    if (fileOutputStream != null) {
                        fileOutputStream.write(lameBuffer, 0, flushSize);
                    }

                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                    }
                }
                Log.d("BaseRecorder", "Lame flush size: " + flushSize);
            }
        } catch (Exception e) {
            onError("Lame flush error: " + e.getMessage());
        }

        // Each step has its own try, so a failed flush still lets the file close and the encoder
        // close run.
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (Exception fileEx) {
            onError("file close error: " + fileEx.getMessage());
        }

        try {
            int result = mLame.close();
            Log.d("BaseRecorder", "Lame close result: " + result);
        } catch (Exception e) {
            onError("Lame close error: " + e.getMessage());
        }
    }
}
