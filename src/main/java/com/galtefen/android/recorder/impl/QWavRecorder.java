/*
 * Records raw PCM from QBaseRecorder's AudioRecord into a WAV file. doReadData opens the record
 * file, reserves the header region, and appends each read while the state is STATUS_START, passing
 * the same bytes to both listener callbacks. stop runs the base stop and then fills in the header
 * from the final file length, the sample rate and the channel setting. The header stays all zero
 * if stop is never reached.
 */
package com.galtefen.android.recorder.impl;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.galtefen.android.recorder.QDefaultDirManager;
import com.galtefen.android.recorder.QRecordListener;
import com.galtefen.android.recorder.Status;
import com.galtefen.android.recorder.base.QBaseRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a 44-byte placeholder followed by raw PCM during recording. stop() then seeks to offset 0
 * and writes a 44-byte WAV header there.
 */
public final class QWavRecorder extends QBaseRecorder {

    public static final Companion Companion = new Companion();

    public QWavRecorder(Context context, String outputPath) {
        super(outputPath);
    }

    // default output path: generated ".wav" file in the record directory
    public QWavRecorder(Context context) {
        this(context, QDefaultDirManager.INSTANCE.generatePath(context, ".wav"));
    }

    /**
     * Bits per sample, used only for the byte rate. The header hardcodes 16 at offset 34 and sets
     * block align to channels times 2.
     */
    public static final int RECORDER_BPP = 16;

    /**
     * Fills a 44-byte RIFF/WAVE header with little-endian fields: headerLength is the RIFF chunk
     * size at offset 4, and byteLength is the data chunk size at offset 40. Only the low 32 bits
     * of each long are kept.
     */
    private final byte[] generateWavHeader(long byteLength, long headerLength,
            long sampleRate, int numberOfChannels, long byteRate) {

        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (headerLength & 0xff);
        header[5] = (byte) (headerLength >> 8 & 0xff);
        header[6] = (byte) (headerLength >> 16 & 0xff);
        header[7] = (byte) (headerLength >> 24 & 0xff);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // The fmt chunk size is 16, and format tag 1 means uncompressed PCM.
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        // Only the low byte of the channel count is stored.
        header[22] = (byte) numberOfChannels;
        header[23] = 0;
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) (sampleRate >> 8 & 0xff);
        header[26] = (byte) (sampleRate >> 16 & 0xff);
        header[27] = (byte) (sampleRate >> 24 & 0xff);
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) (byteRate >> 8 & 0xff);
        header[30] = (byte) (byteRate >> 16 & 0xff);
        header[31] = (byte) (byteRate >> 24 & 0xff);
        // Block align is 2 bytes per sample per channel, for example 4 for stereo.
        header[32] = (byte) (numberOfChannels * 2);
        header[33] = 0;
        header[34] = 16;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (byteLength & 0xff);
        header[41] = (byte) (byteLength >> 8 & 0xff);
        header[42] = (byte) (byteLength >> 16 & 0xff);
        header[43] = (byte) (byteLength >> 24 & 0xff);
        return header;
    }

    private final void writeWavHeader() {
        File audioFile = getRecordFile();

        long longSampleRate = getSampleRate();
        // Any channel setting other than CHANNEL_IN_MONO counts as two channels.
        int channels = getChannel() == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        // Example: 44100 Hz stereo gives 16 * 44100 * 2 / 8 = 176400 bytes per second.
        long byteRate = (RECORDER_BPP * longSampleRate * channels) / 8;

        if (!audioFile.exists()) {
            Log.e("BaseRecorder", getRecordFile().getAbsolutePath() + " not exist");
        } else if (!audioFile.isFile()) {
            Log.e("BaseRecorder", getRecordFile().getAbsolutePath() + " is a directory");
        } else {
            // The data size leaves out the 44 reserved bytes, so a 1000044-byte file yields
            // 1000000.
            long audioLength = audioFile.length() - 44;
            try {
                // The RIFF size counts everything after its first 8 bytes: the remaining 36 header
                // bytes plus the data.
                long headLen = audioLength + 36; // entire chunk size
                // "rw" mode keeps the existing content, so only the first 44 bytes are
                // overwritten. Try-with-resources closes the file even when the write fails.
                try (RandomAccessFile accessRandomFile = new RandomAccessFile(audioFile, "rw")) {
                    accessRandomFile.seek(0);
                    accessRandomFile.write(
                            generateWavHeader(audioLength, headLen, longSampleRate,
                                    channels, byteRate));
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getMessage();
                onError(msg == null ? "generateWavHeader error" : msg);
            }
        }
    }

    @Override
    public void doReadData() throws IOException {
        if (getRecorder() == null) {
            Log.e("BaseRecorder", "doReadData: please init recorder");
        } else {
            try (FileOutputStream fileOutputStream = new FileOutputStream(getRecordFile())) {
                // Reserves 44 zero bytes so that the PCM starts right after the region
                // writeWavHeader fills in later.
                fileOutputStream.write(new byte[44]);
                int bufferSize = getBufferSize();
                byte[] buffer = new byte[bufferSize];

                while (getState() == Status.STATUS_START) {
                    AudioRecord recorder = getRecorder();
                    int bytesRead = recorder.read(buffer, 0, bufferSize);
                    if (bytesRead > 0) {

                        setReadZeroCount(0);
                        QRecordListener recordListener = getRecordListener();
                        if (recordListener != null) {
                            // Both callbacks receive the same unchanged buffer, and only its first
                            // bytesRead bytes are valid.
                            recordListener.onPcmData(buffer, bytesRead);
                        }

                        QRecordListener recordListener2 = getRecordListener();
                        if (recordListener2 != null) {
                            recordListener2.onAudioData(buffer, bytesRead);
                        }

                        fileOutputStream.write(buffer, 0, bytesRead);
                        fileOutputStream.flush();
                    } else {
                        reportError(bytesRead);
                    }
                }
                fileOutputStream.flush();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        // The header is written after the base stop and uses the file length at that moment.
        writeWavHeader();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
