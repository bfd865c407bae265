/*
 * Records 16 kHz mono 16-bit PCM from an AudioRecord and hands it out through read. The
 * constructor fixes the format and buffer size. start creates and starts the recorder, read pulls
 * samples from it, and stop releases it and clears the reference, so read returns -1 again.
 * Whether audio is called back is only stored and reported.
 */
package com.tencent.cloud.soe.audio.data;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.ClientExceptionType;
import com.tencent.cloud.soe.log.AAILogger;

/**
 * AudioRecord 音频数据
 */
public class TAIDataSource implements TAIPcmDataSource {

    private static final String TAG = "TAIDataSource";

    private int audioSource;

    private int sampleRate;

    private int channel;

    private int audioFormat;

    private int bufferSize;

    private AudioRecord audioRecord;

    /**
     * Static, so it is shared by all instances: while any instance is started, a start on another
     * instance also throws.
     */
    private static boolean recording = false;

    private boolean callbackAudioData = false;

    public TAIDataSource(boolean callbackAudioData) {
        this.callbackAudioData = callbackAudioData;
        audioSource = MediaRecorder.AudioSource.MIC;
        sampleRate = 16000;
        channel = AudioFormat.CHANNEL_IN_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        // 缓冲区取最小缓冲区大小的两倍
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat) * 2;
        // getMinBufferSize returns a negative error code when it cannot compute a size; for
        // example -2 doubles to -4. The negative size is clamped to 0 and logged instead of
        // thrown.
        if (bufferSize < 0) {
            bufferSize = 0;
            AAILogger.error(TAG, "AudioRecord.getMinBufferSize error");
        }
    }

    @Override
    public boolean isCallbackAudioData() {
        return callbackAudioData;
    }

    @Override
    public int read(short[] audioData, int sizeInShorts) {
        // -1 before start or after stop, since only start sets audioRecord and stop clears it.
        if (audioRecord == null) {
            return -1;
        }
        // Fills the array from index 0; the result is the number of shorts read or a negative
        // AudioRecord error code.
        return audioRecord.read(audioData, 0, sizeInShorts);
    }

    @Override
    public void start() throws ClientException {
        // Throws while a start has set the shared flag and no stop has cleared it.
        if (recording) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_MULTIPLE_START);
        }

        //29(对应Build.VERSION_CODES.Q版本)使用VOICE_COMMUNICATION
        if (Build.VERSION.SDK_INT == 29) {
            // Only on API 29 does the voice-communication source replace the MIC source chosen in
            // the constructor.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate,
                    channel, audioFormat, bufferSize);
        } else {
            audioRecord = new AudioRecord(audioSource, sampleRate, channel,
                    audioFormat, bufferSize);
        }
        // The state is checked before startRecording, so a recorder that did not initialize is
        // reported as an init failure rather than as a start failure.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_INIT_FAILED);
        }

        if (recording || audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }

        // The flag is set before startRecording; if that call throws, the flag stays set until
        // stop runs.
        recording = true;
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }
    }

    @Override
    public void stop() {
        // The null check lets stop run before start or twice in a row; the flag is cleared in
        // every case, so a new start is allowed afterwards.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        audioRecord = null;
        recording = false;
    }

}
